package com.qd.smreader.chat;

import com.qd.smreader.common.view.RefreshScrollListener;

final class UserDetailRefreshListener implements RefreshScrollListener {

    UserDetailRefreshListener(ChatUserDetailActivity activity) {
        this.activity = activity;
    }

    final ChatUserDetailActivity activity;

    /**
     * Pull-to-refresh reloads the user detail. Scroll offsets are ignored.
     */
    public final void onRefresh() {
        activity.loadDetail();
    }

    public final void onScrollChanged(int i) {
    }
}
