/*
 * Handles list scrolling for the layout. It forwards events to innerOnScrollListener and keeps
 * bottomFloatView's top margin equal to the list's top. It starts loading the next page once the
 * last item shows, and it clears the pressed state of the list's motion view.
 */
package com.qd.smreader.zone.style.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.qd.smreader.zone.style.ExtendPagination;

final class StyleScrollListener implements AbsListView.OnScrollListener {
    final StyleLayout styleLayout;

    StyleScrollListener(StyleLayout styleLayout) {
        this.styleLayout = styleLayout;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        if (this.styleLayout.innerOnScrollListener != null) {
            this.styleLayout.innerOnScrollListener.onScrollStateChanged(absListView, i);
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        ExtendPagination extendPagination;
        View motionView;
        if (this.styleLayout.innerOnScrollListener != null) {
            this.styleLayout.innerOnScrollListener.onScroll(absListView, i, i2, i3);
        }
        if (this.styleLayout.bottomFloatView != null) {
            // The cast requires bottomFloatView to carry FrameLayout params.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.styleLayout.bottomFloatView.getLayoutParams();
            layoutParams.topMargin = this.styleLayout.listView.getTop();
            this.styleLayout.bottomFloatView.setLayoutParams(layoutParams);
        }
        // Load the next page once the last item becomes visible
        if (i3 > 0 && StyleLayout.hasMorePages(extendPagination = this.styleLayout.currentStyle) && i + i2 >= i3 && this.styleLayout.formLoader != null && !this.styleLayout.resetPending) {
            // Setting resetPending before loadForm blocks repeat loads from further scroll events.
            // For example, first visible 40, 10 visible and 50 total gives 40 + 10 >= 50, which
            // starts one load.
            this.styleLayout.resetPending = true;
            this.styleLayout.formLoader.loadForm(this.styleLayout.dataPullover, extendPagination, this.styleLayout.pageLoadListener);
        }
        // Every scroll clears the motion view, so a row touched as the scroll began is not left
        // drawn as pressed.
        if (this.styleLayout.listView != null) {
            if ((motionView = this.styleLayout.listView.getMotionView()) != null && motionView.isPressed()) {
                motionView.setPressed(false);
            }
            this.styleLayout.listView.setMotionView(null);
        }
    }
}
