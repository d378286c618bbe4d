package com.qd.smreader.bookshelf;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the shelf's items again (their hints and covers): the list in list mode, the pages
 * otherwise. 1060 asks for it now, 1050 was asked a moment ago.
 */
final class ListUpdateHandler extends Handler {
    final BookShelfActivity activity;

    ListUpdateHandler(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1060 && msg.what != 1050) {
            super.handleMessage(msg);
            return;
        }
        removeMessages(1050);
        if (activity.listMode && activity.listAdapter != null) {
            activity.listAdapter.refresh();
        } else if (activity.pagerAdapter != null && activity.fileList != null) {
            activity.loadNewFileHints();
            activity.updatePageViews();
        }
    }
}
