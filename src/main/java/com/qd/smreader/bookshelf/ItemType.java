package com.qd.smreader.bookshelf;

/**
 * The scan state of a book file: NEW until it was opened once, OLD after.
 */
public enum ItemType {
    NONE,
    NEW,
    OLD
}
