package com.qd.smreader.chat;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;

/**
 * "Bring friends": shares an invitation to the app through the system share sheet.
 */
final class InviteFriendClickListener implements View.OnClickListener {
    final ChatRoomActivity activity;

    InviteFriendClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DisplayUtil.shareText(activity, activity.getString(R.string.chat_invite_friend, activity.getString(R.string.app_name)));
    }
}
