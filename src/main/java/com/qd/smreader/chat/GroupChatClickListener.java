package com.qd.smreader.chat;

import android.content.Intent;
import android.view.View;

/**
 * In a group thread the top-right button opens the group's page.
 */
final class GroupChatClickListener implements View.OnClickListener {
    final ChatActivity activity;

    GroupChatClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ChatGroupDetailActivity.class));
    }
}
