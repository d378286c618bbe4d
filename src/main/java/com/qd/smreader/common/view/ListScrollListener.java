/*
 * Forwards every scroll callback to the RefreshListLayout's own onScrollListener, if one is set.
 * When load-more is enabled, it also checks whether the list has been scrolled to its last row.
 */
package com.qd.smreader.common.view;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {

    final RefreshListLayout refreshLayout;

    ListScrollListener(RefreshListLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (refreshLayout.onScrollListener != null) {
            refreshLayout.onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (refreshLayout.onScrollListener != null) {
            refreshLayout.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
        // Forwarding happens before this check, so the outer listener still sees scrolls while
        // load-more is off.
        if (!refreshLayout.isLoadMoreEnabled()) {
            return;
        }
        // The last row is visible once the first visible row plus the visible count reaches the
        // total. For example, 15 + 5 >= 20 matches. An empty list, with a total of 0, never
        // matches.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            if (refreshLayout.refreshLoadListener != null) {
                RefreshLoadListener listener = refreshLayout.refreshLoadListener;
            }
        }
    }
}
