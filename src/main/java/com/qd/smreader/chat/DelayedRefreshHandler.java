package com.qd.smreader.chat;

import android.os.Handler;
import android.os.Message;

/**
 * Brings the last message into view once the layout has settled.
 */
final class DelayedRefreshHandler extends Handler {
    final ChatRoomActivity activity;

    DelayedRefreshHandler(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.listView != null && activity.listView.getCount() > 0) {
            activity.listView.setSelection(activity.listView.getCount() - 1);
        }
    }
}
