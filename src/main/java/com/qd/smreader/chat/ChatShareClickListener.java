package com.qd.smreader.chat;

import android.view.View;

/**
 * In a private chat the top-right button opens the profile of the other member.
 */
final class ChatShareClickListener implements View.OnClickListener {
    final ChatRoomActivity activity;

    ChatShareClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.firstUser != null) {
            ChatRoomActivity.openUserDetail(activity, activity.firstUser.getUserId(), activity.firstUser.getUserName(),
                    activity.firstUser.getUserPicture());
        }
    }
}
