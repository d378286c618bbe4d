package com.qd.smreader.chat;

import android.view.View;

/**
 * The back button closes the conversation list.
 */
final class ChatListBackClickListener implements View.OnClickListener {
    final ChatListActivity activity;

    ChatListBackClickListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
