package com.qd.smreader.bookread.text;

import java.util.ArrayList;

/**
 * The server's answer to a recommendation request: its code ("0" is success) and the books.
 */
final class RecommendResult {
    private final String code;
    private final ArrayList<RecommendData> books;

    RecommendResult(String code, ArrayList<RecommendData> books) {
        this.code = code;
        this.books = books;
    }

    String getCode() {
        return code;
    }

    ArrayList<RecommendData> getBooks() {
        return books;
    }
}
