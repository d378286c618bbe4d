package com.qd.smreader.chat;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1000, posted once the keyboard has been asked to hide, closes the thread.
 */
final class ChatHandler extends Handler {
    final ChatActivity activity;

    ChatHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000) {
            activity.finish();
        }
    }
}
