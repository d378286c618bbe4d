package com.qd.smreader.bookshelf;

import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * Shows the books a search of the shelf found (the message's files) as the pages of the shelf.
 */
final class ScanHandler extends Handler {
    final BookShelfActivity activity;

    ScanHandler(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof File[] && activity.isSelectMode && activity.pagerAdapter != null) {
            activity.hideWaiting();
            activity.filterDisplayFiles((File[]) msg.obj);
            activity.updateTitle();
            activity.updateUplevelButton();
            activity.setCurrentPage(0);
        } else {
            super.handleMessage(msg);
        }
    }
}
