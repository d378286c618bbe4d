/*
 * Orders BookUpdateInfo entries by bookId in natural string order, so the local and server update
 * lists sort the same way and can be merged in one pass.
 */
package com.qd.smreader.zone;

import java.util.Comparator;

/**
 * book list comparator
 */
final class BookUpdateComparator implements Comparator {
    final BookUpdateManager manager;

    public BookUpdateComparator(BookUpdateManager updatemanager) {
        this.manager = updatemanager;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        BookUpdateInfo info1 = (BookUpdateInfo) obj1;
        BookUpdateInfo info2 = (BookUpdateInfo) obj2;
        return info1.bookId.compareTo(info2.bookId);
    }
}
