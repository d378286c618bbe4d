package com.qd.smreader.view.listview;

import android.widget.AbsListView;

/**
 * Passes the list's scroll events on to the scroll listener set on the proxy, if any.
 */
final class ScrollHandler implements AbsListView.OnScrollListener {
    private final EnhancedListViewProxy proxy;

    ScrollHandler(EnhancedListViewProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (proxy.scrollListener != null) {
            proxy.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (proxy.scrollListener != null) {
            proxy.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
