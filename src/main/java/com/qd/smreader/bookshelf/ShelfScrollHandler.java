package com.qd.smreader.bookshelf;

import android.widget.AbsListView;

/**
 * Covers of the list are loaded only while the list is not flung.
 */
final class ShelfScrollHandler implements AbsListView.OnScrollListener {
    final BookShelfActivity activity;

    ShelfScrollHandler(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.thumbnailLoader == null) {
            return;
        }
        if (scrollState == SCROLL_STATE_FLING) {
            activity.thumbnailLoader.pause();
        } else {
            activity.thumbnailLoader.resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
