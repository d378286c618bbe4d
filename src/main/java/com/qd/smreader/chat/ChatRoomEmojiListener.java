/*
 * Requests a delayed chat room refresh whenever the emoji panel opens or closes, so both changes
 * go through ChatRoomActivity.postDelayedRefresh.
 */
package com.qd.smreader.chat;

import com.qd.smreader.emoji.EmojiViewListener;

final class ChatRoomEmojiListener implements EmojiViewListener {

    @Override
    public void onEmojiPanelShow() {
        ChatRoomActivity.postDelayedRefresh(activity);
    }

    @Override
    public void onEmojiPanelHide() {
        ChatRoomActivity.postDelayedRefresh(activity);
    }

    final ChatRoomActivity activity;

    ChatRoomEmojiListener(ChatRoomActivity activity) {
        this.activity = activity;
    }
}
