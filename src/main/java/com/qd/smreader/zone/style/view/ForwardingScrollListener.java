/*
 * Passes every list scroll callback on to the layout's innerOnScrollListener, and does nothing
 * while that field is null.
 */
package com.qd.smreader.zone.style.view;

import android.widget.AbsListView;

final class ForwardingScrollListener implements AbsListView.OnScrollListener {
    final StyleLayout styleLayout;

    ForwardingScrollListener(StyleLayout styleLayout) {
        this.styleLayout = styleLayout;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        // The field is read on each call, so a listener set or cleared on the layout later takes
        // effect without registering this one again.
        if (this.styleLayout.innerOnScrollListener != null) {
            this.styleLayout.innerOnScrollListener.onScrollStateChanged(absListView, i);
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        if (this.styleLayout.innerOnScrollListener != null) {
            this.styleLayout.innerOnScrollListener.onScroll(absListView, i, i2, i3);
        }
    }
}
