package com.qd.smreader.bookshelf;

final class ShelfPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final BookSelectActivity activity;
    /** The old shelf, whose pages these are; then activity is null. */
    final BookShelfActivity shelf;

    ShelfPageChangeListener(BookSelectActivity bookselectactivity) {
        activity = bookselectactivity;
        shelf = null;
    }

    ShelfPageChangeListener(BookShelfActivity shelf) {
        activity = null;
        this.shelf = shelf;
    }

    /**
     * The indicator is set from the pager's current item, not from the argument, and only when an indicator
     * exists.
     */
    @Override
    public final void onPageSelected(int i) {
        if (shelf != null) {
            // The old shelf also closes the search of the page it left.
            shelf.currentPage = shelf.viewPager.getCurrentItem();
            shelf.closeSearchIfNeeded();
            if (shelf.flowIndicator != null) {
                shelf.flowIndicator.setCurrentPage(shelf.currentPage);
            }
        } else if (activity.indicator != null) {
            activity.indicator.setCurrentPage(activity.viewPager.getCurrentItem());
        }
    }

    @Override
    public final void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }
}
