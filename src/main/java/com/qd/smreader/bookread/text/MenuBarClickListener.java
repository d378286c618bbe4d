package com.qd.smreader.bookread.text;

import android.view.View;

/**
 * A tap on the empty part of the reading menu closes it.
 */
final class MenuBarClickListener implements View.OnClickListener {
    private final TextViewerActivity activity;

    MenuBarClickListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideMenu();
    }
}
