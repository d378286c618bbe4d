/*
 * Routes messages for the super bookshelf screen: code 0 shows home and then the guide if needed,
 * code 1 updates the shelf mode, and other codes are dropped.
 */
package com.qd.smreader.bookshelf;

import android.os.Handler;
import android.os.Message;

final class SuperShelfHandler extends Handler {
    final SuperBookshelfActivity activity;

    SuperShelfHandler(SuperBookshelfActivity superbookshelfactivity) {
        super();
        activity = superbookshelfactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            activity.showHome();
            activity.showGuideIfNeeded();
            break;

        case 1:
            activity.updateShelfMode();
            break;

        default:
            break;
        }
    }
}
