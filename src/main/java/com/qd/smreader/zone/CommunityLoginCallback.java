package com.qd.smreader.zone;

import android.content.Intent;

import com.qd.smreader.chat.ChatRoomListActivity;
import com.qd.smreader.zone.account.LoginCallback;

/**
 * After a successful login, opens the chat room list from the community page.
 */
final class CommunityLoginCallback implements LoginCallback {
    final CommunityActivity activity;

    CommunityLoginCallback(CommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void logined() {
        Intent intent = new Intent(activity, ChatRoomListActivity.class);
        activity.startActivity(intent);
    }
}
