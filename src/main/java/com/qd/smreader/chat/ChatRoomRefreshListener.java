package com.qd.smreader.chat;

import com.qd.smreader.common.view.RefreshScrollListener;

final class ChatRoomRefreshListener implements RefreshScrollListener {
    ChatRoomRefreshListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }
    final ChatRoomListActivity activity;
    /**
     * Pull-to-refresh reloads the whole room list. Scroll offsets are ignored.
     */
    public final void onRefresh() {
        activity.fetchRoomList();
    }

    public final void onScrollChanged(int i) {
    }
}
