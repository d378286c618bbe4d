package com.qd.smreader.chat;

import android.widget.AbsListView;

/**
 * Loads the page of older messages when the list comes to rest with the history header at the
 * top.
 */
final class ChatMessageScrollListener implements AbsListView.OnScrollListener {
    final ChatRoomActivity activity;

    ChatMessageScrollListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && activity.hasHistoryHeader()
                && activity.notifyHandler != null && !activity.notifyHandler.isWaiting()) {
            activity.notifyHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
