package com.qd.smreader.chat;

import com.qd.smreader.common.view.RefreshScrollListener;

/**
 * Pulling the list down, or reloading from the error page, loads the room again.
 */
final class RoomRefreshListener implements RefreshScrollListener {
    final ChatRoomActivity activity;

    RoomRefreshListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestHistoryLoad();
    }

    @Override
    public void onScrollChanged(int y) {
    }
}
