package com.qd.smreader.bookshelf;

import com.qd.smreader.common.widget.PageCountSource;

final class ShelfPageCounter implements PageCountSource {
    final BookSelectActivity activity;
    /** The old shelf, whose pages are counted; then activity is null. */
    final BookShelfActivity shelf;

    ShelfPageCounter(BookSelectActivity bookselectactivity) {
        activity = bookselectactivity;
        shelf = null;
    }

    ShelfPageCounter(BookShelfActivity shelf) {
        activity = null;
        this.shelf = shelf;
    }

    /**
     * Taken directly from the adapter's page count, so the count is at least 1.
     */
    @Override
    public final int getPageCount() {
        if (shelf != null) {
            return shelf.pagerAdapter == null ? 1 : shelf.pagerAdapter.getCount();
        }
        return activity.shelfAdapter.getCount();
    }
}
