package com.qd.smreader.chat;

import android.view.View;

final class ProfileActionClickListener implements View.OnClickListener {

    ProfileActionClickListener(ChatUserDetailActivity activity) {
        this.activity = activity;
    }

    final ChatUserDetailActivity activity;

    /**
     * Sends the profile action button to the activity's backOrSend.
     */
    public final void onClick(View v) {
        activity.backOrSend();
    }
}
