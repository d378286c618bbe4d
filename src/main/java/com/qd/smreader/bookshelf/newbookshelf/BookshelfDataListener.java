/*
 * Notifies a shelf of data refreshes and of items added at an index.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import com.qd.smreader.bookshelf.cover.BookItem;

public interface BookshelfDataListener {
    void onDataChanged();

    void onItemAdded(int i, BookItem bookItem);
}
