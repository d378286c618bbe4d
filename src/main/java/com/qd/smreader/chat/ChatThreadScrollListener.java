package com.qd.smreader.chat;

import android.widget.AbsListView;

import com.qd.smreader.util.DisplayUtil;

/**
 * Scrolling the thread by hand puts the keyboard away.
 */
final class ChatThreadScrollListener implements AbsListView.OnScrollListener {
    final ChatActivity activity;

    ChatThreadScrollListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            DisplayUtil.hideSoftInput(activity.chatInput);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
