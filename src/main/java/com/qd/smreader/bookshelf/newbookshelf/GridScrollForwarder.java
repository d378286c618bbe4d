/*
 * Records the grid's scroll state and forwards both scroll callbacks to the user's listener when
 * one is set.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.widget.AbsListView;

final class GridScrollForwarder implements AbsListView.OnScrollListener {
    final BookshelfGridView gridView;

    GridScrollForwarder(BookshelfGridView bookshelfGridView) {
        this.gridView = bookshelfGridView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        this.gridView.scrollState = i;
        // When scrolling stops (state 0 is idle) during a drag, message 1 is posted after 200 ms
        // so the grid's handler clears auto-scrolling.
        if (this.gridView.scrollState == 0 && this.gridView.dragging) {
            this.gridView.handler.sendEmptyMessageDelayed(1, 200);
        }
        if (this.gridView.userScrollListener != null) {
            this.gridView.userScrollListener.onScrollStateChanged(absListView, i);
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        if (this.gridView.userScrollListener != null) {
            this.gridView.userScrollListener.onScroll(absListView, i, i2, i3);
        }
    }
}
