package com.qd.smreader.chat;

import android.os.Message;

import com.qd.smreader.chat.model.ChatMessage;

/**
 * The resend button of a message that failed goes through the message's own send handler again.
 */
final class ChatMessageActionListener implements ChatItemActionListener {
    final ChatRoomActivity activity;

    ChatMessageActionListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResendClick(ChatItemViewHolder holder, ChatMessage message) {
        TimedMessageHandler handler = activity.getSendTagHandler(message.getSendTag());
        if (handler != null) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = message;
            handler.sendMessage(msg);
        }
    }
}
