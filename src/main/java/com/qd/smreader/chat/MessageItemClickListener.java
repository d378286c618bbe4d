package com.qd.smreader.chat;

import android.view.View;

import com.qd.smreader.chat.model.ChatMessage;

/**
 * A tap on an avatar, tagged with its message, opens the sender's profile.
 */
final class MessageItemClickListener implements View.OnClickListener {
    final ChatRoomActivity activity;

    MessageItemClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ChatMessage) {
            ChatMessage message = (ChatMessage) tag;
            ChatRoomActivity.openUserDetail(activity, message.getUserId(), message.getUserName(), message.getAvatarUrl());
        }
    }
}
