package com.qd.smreader.bookshelf;

import android.os.Handler;
import android.os.Message;

/**
 * Reads the shelf's folder again, a moment after it was asked to.
 */
final class DelayedRefreshHandler extends Handler {
    final BookShelfActivity activity;

    DelayedRefreshHandler(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.onShelfRefresh();
    }
}
