package com.qd.smreader.chat;

import android.view.View;

import com.qd.smreader.ActivityCallback;
import com.qd.smreader.R;

final class LoadingFooterListener implements ActivityCallback {
    LoadingFooterListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }
    final ChatRoomListActivity activity;
    /**
     * While loading, the progress bar shows and the title reads the loading text. Hiding restores
     * the list title. The title changes only if the progress bar exists.
     */
    public final void onHide() {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
            if (activity.titleView != null) {
                activity.titleView.setText(activity.getString(R.string.chat_list_title));
            }
        }
    }

    public final void onShow() {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.VISIBLE);
            if (activity.titleView != null) {
                activity.titleView.setText(activity.getString(R.string.tag_scroll_loading));
            }
        }
    }
}
