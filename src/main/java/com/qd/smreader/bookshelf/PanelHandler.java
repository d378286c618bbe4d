package com.qd.smreader.bookshelf;

import android.os.Handler;
import android.os.Message;

/**
 * Closes the search panel and the keyboard of the shelf (message 0) once a touch is through.
 */
final class PanelHandler extends Handler {
    final BookShelfActivity activity;

    PanelHandler(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.hideKeyboard();
            activity.hideSearchPanel();
            activity.requestHideFocus();
        } else {
            super.handleMessage(msg);
        }
    }
}
