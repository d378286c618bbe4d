package com.qd.smreader.chat;

import android.widget.AbsListView;

import com.qd.smreader.util.DisplayUtil;

/**
 * Scrolling the thread by hand puts the keyboard away.
 */
final class ChatScrollListener2 implements AbsListView.OnScrollListener {
    final ChatActivity activity;

    ChatScrollListener2(ChatActivity activity) {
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
