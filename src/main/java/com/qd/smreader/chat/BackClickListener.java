package com.qd.smreader.chat;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    BackClickListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }
    final ChatRoomListActivity activity;
    /**
     * The back button closes the room list activity.
     */
    public final void onClick(View v) {
        activity.finish();
    }
}
