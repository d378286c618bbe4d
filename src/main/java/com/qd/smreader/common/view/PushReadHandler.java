/*
 * Handles message 1 on the handler's thread: it marks the view as no longer showing and, when the
 * view was dismissed, resets SystemBoxManager's showing state and calls its show.
 */
package com.qd.smreader.common.view;

import android.os.Handler;
import android.os.Message;

import com.qd.netprotocol.SystemBoxManager;

final class PushReadHandler extends Handler {
    final GlobalPushReadView view;

    PushReadHandler(GlobalPushReadView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            this.view.setShowing(false);
            if (this.view.dismissed) {
                SystemBoxManager.getInstance().setShowing(false);
                SystemBoxManager.getInstance().show();
            }
            break;
        }
    }
}
