package com.qd.smreader.chat;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1000, posted once the keyboard has been asked to hide, closes the room.
 */
final class ChatRoomDelayHandler extends Handler {
    final ChatRoomActivity activity;

    ChatRoomDelayHandler(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000) {
            activity.finish();
        }
    }
}
