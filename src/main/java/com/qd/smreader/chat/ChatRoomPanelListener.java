/*
 * Shows the activity's top progress bar when the panel reports onShow and hides it with GONE on
 * onHide. Both steps are skipped when the bar is null.
 */
package com.qd.smreader.chat;

import android.view.View;

import com.qd.smreader.ActivityCallback;

final class ChatRoomPanelListener implements ActivityCallback {

    @Override
    public void onShow() {
        if (activity.topProgressBar != null) {
            activity.topProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHide() {
        if (activity.topProgressBar != null) {
            activity.topProgressBar.setVisibility(View.GONE);
        }
    }

    final ChatRoomActivity activity;

    ChatRoomPanelListener(ChatRoomActivity activity) {
        this.activity = activity;
    }
}
