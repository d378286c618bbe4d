package com.qd.smreader.common;

import com.qd.smreader.bookread.book.Book;

/**
 * The online books the screens share: the ones an action opened, kept by id and by address.
 */
public class BookStore {

    /** The book kept under the id or address (Book.cacheBook), or null. */
    public static Book getBook(String key) {
        return Book.getCachedBook(key);
    }
}
