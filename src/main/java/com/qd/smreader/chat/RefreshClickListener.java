package com.qd.smreader.chat;

import android.view.View;

/**
 * A tap on the input closes the emoji panel for the keyboard and keeps the last message in view.
 */
final class RefreshClickListener implements View.OnClickListener {
    final ChatRoomActivity activity;

    RefreshClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.emojiLayout != null) {
            activity.emojiLayout.hideEmojiPanel(true);
        }
        ChatRoomActivity.postDelayedRefresh(activity);
    }
}
