package com.qd.smreader.bookshelf;

import com.qd.smreader.common.widget.PageCountSource;

final class ShelfPageCounter implements PageCountSource {
    final BookSelectActivity activity;

    ShelfPageCounter(BookSelectActivity bookselectactivity) {
        activity = bookselectactivity;
    }

    /**
     * Taken directly from shelfAdapter.a(), so the count is at least 1.
     */
    @Override
    public final int getPageCount() {
        return activity.shelfAdapter.a();
    }
}
