package com.qd.smreader;

/**
 * Addresses of server pages that take a parameter (String.format patterns).
 */
public final class UrlConstants {

    private UrlConstants() {
    }

    /** The style page of a book; %s is the book id. */
    public static final String BOOK_DETAIL_URL = AppConstants.BASE_URL + "Service/Api.ashx?act=8001&bookid=%s";
}
