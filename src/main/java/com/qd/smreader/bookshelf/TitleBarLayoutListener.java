package com.qd.smreader.bookshelf;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps the screen position of the shelf's title bar up to date.
 */
final class TitleBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BookShelfActivity activity;
    private final View titleBar;

    TitleBarLayoutListener(BookShelfActivity activity, View titleBar) {
        this.activity = activity;
        this.titleBar = titleBar;
    }

    @Override
    public void onGlobalLayout() {
        titleBar.getLocationOnScreen(activity.titleLocation);
    }
}
