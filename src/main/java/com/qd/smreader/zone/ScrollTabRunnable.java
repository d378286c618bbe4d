package com.qd.smreader.zone;

import android.view.View;

/**
 * Scrolls the channel tab bar so the given tab is fully in view.
 */
final class ScrollTabRunnable implements Runnable {
    final PyhActivity activity;
    private final View tabView;

    ScrollTabRunnable(PyhActivity activity, View tabView) {
        this.activity = activity;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        if (activity.tabScrollView == null) {
            return;
        }
        int scrollX = activity.tabScrollView.getScrollX();
        int width = activity.tabScrollView.getWidth();
        int left = tabView.getLeft();
        int right = tabView.getRight();
        if (left < scrollX) {
            activity.tabScrollView.smoothScrollTo(left, 0);
        } else if (right > scrollX + width) {
            activity.tabScrollView.smoothScrollTo(right - width, 0);
        }
    }
}
