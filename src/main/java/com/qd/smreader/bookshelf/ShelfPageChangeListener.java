package com.qd.smreader.bookshelf;

import qd.android.support.v4.view.ay;

final class ShelfPageChangeListener implements ay {
    final BookSelectActivity activity;

    ShelfPageChangeListener(BookSelectActivity bookselectactivity) {
        activity = bookselectactivity;
    }

    /**
     * The indicator is set from viewPager.b(), not from the argument, and only when an indicator
     * exists.
     */
    @Override
    public final void a(int i) {
        if (activity.indicator != null) {
            activity.indicator.setCurrentPage(activity.viewPager.b());
        }
    }

    @Override
    public final void a(int i, float f, int j) {
    }

    @Override
    public final void b(int i) {
    }
}
