/*
 * Connects the refresh-capable scroll view to the layout. Scroll offsets update the header
 * position and the book store refresh view, and pull-to-refresh clears the history state before
 * reloading.
 */
package com.qd.smreader.zone.style.view;

import com.qd.smreader.common.view.RefreshScrollListener;
import com.qd.smreader.zone.ScrollPositionListener;

final class StyleLayoutRefreshListener implements RefreshScrollListener {
    final StyleLayout styleLayout;

    StyleLayoutRefreshListener(StyleLayout styleLayout) {
        this.styleLayout = styleLayout;
    }

    @Override // com.qd.smreader.common.view.RefreshScrollListener
    public final void onScrollChanged(int i) {
        // Only a scroll listener that is also a ScrollPositionListener receives header position
        // updates.
        if (this.styleLayout.innerOnScrollListener != null && (this.styleLayout.innerOnScrollListener instanceof ScrollPositionListener)) {
            ((ScrollPositionListener) this.styleLayout.innerOnScrollListener).updateHeaderPosition(i);
        }
        if (this.styleLayout.bookStoreRefresh != null) {
            this.styleLayout.bookStoreRefresh.onScrollTo(i);
        }
    }

    @Override // com.qd.smreader.common.view.RefreshScrollListener
    public final void onRefresh() {
        this.styleLayout.setmHistoryState(null);
        // The book store refresh view is told about the pull before the reload starts.
        if (this.styleLayout.bookStoreRefresh != null) {
            this.styleLayout.bookStoreRefresh.onPullRefresh();
        }
        this.styleLayout.reload(false, false);
    }
}
