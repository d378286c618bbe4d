package com.qd.smreader.bookread.book;

/**
 * A page of a book's chapter list: its id and name.
 */
public final class BookPage {
    private final String id;
    private final String name;

    public BookPage(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
