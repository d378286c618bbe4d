package com.qd.smreader.browser.sort;

import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreader.bookshelf.newbookshelf.BookshelfItemStatusManager;

import java.util.Comparator;

/**
 * Orders shelf entries by the positions the shelf keeps for them.
 */
public class ItemComparator implements Comparator<BookItem> {

    @Override
    public int compare(BookItem a, BookItem b) {
        return BookshelfItemStatusManager.getInstance().comparePosition(a.getSymbol(), b.getSymbol());
    }
}
