package com.qd.smreader.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * Opens the member page of a group room. Its members come over the socket; the room id also
 * stands in the href, which the page needs before it loads.
 */
final class ChatMoreClickListener implements View.OnClickListener {
    final ChatRoomActivity activity;

    ChatMoreClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(activity.roomId)) {
            return;
        }
        Intent intent = new Intent(activity, ChatMoreDetailActivity.class);
        intent.putExtra("roomid", activity.roomId);
        intent.putExtra("title", activity.roomName);
        intent.putExtra("type", 0);
        intent.putExtra("href", activity.roomId);
        intent.putExtra("roomtype", activity.roomType);
        intent.putExtra("is_looker", activity.isInputMode);
        activity.startActivity(intent);
    }
}
