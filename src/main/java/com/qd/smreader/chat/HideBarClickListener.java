package com.qd.smreader.chat;

import android.view.View;

/**
 * The "someone mentioned you" bar: a tap hides it and scrolls to the message.
 */
final class HideBarClickListener implements View.OnClickListener {
    final ChatRoomActivity activity;

    HideBarClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.newMessageLayout.setVisibility(View.GONE);
        activity.scrollToReferMessage();
    }
}
