package com.qd.smreader.chat;

import android.view.View;

final class ProfileActionClickListener implements View.OnClickListener {

    ProfileActionClickListener(ChatUserDetailActivity activity) {
        this.activity = activity;
    }

    final ChatUserDetailActivity activity;

    /**
     * Opens the activity's menu of report and blacklist.
     */
    public final void onClick(View v) {
        ChatUserDetailActivity.showMoreMenu(activity);
    }
}
