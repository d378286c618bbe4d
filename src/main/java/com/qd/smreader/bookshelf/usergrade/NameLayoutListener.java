package com.qd.smreader.bookshelf.usergrade;

import android.view.ViewTreeObserver;

/**
 * Measures the name row: its width (pageState) and the room the vip badge and paddings take
 * (itemOffset), then lets UserGradeHandler fit the name into what is left.
 */
final class NameLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UserGradeActivity activity;

    NameLayoutListener(UserGradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        if (activity.namePanel == null) {
            return;
        }
        int width = activity.namePanel.getWidth();
        int offset = activity.namePanel.getPaddingLeft() + activity.namePanel.getPaddingRight()
                + (activity.vipView != null ? activity.vipView.getWidth() : 0);
        if (width != activity.pageState || offset != activity.itemOffset) {
            activity.pageState = width;
            activity.itemOffset = offset;
            activity.uiHandler.sendEmptyMessage(1000);
        }
    }
}
