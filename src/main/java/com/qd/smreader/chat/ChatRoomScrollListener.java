package com.qd.smreader.chat;

import android.view.View;
import android.widget.AbsListView;

import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.personal.adapter.ViewHolder;

final class ChatRoomScrollListener implements android.widget.AbsListView.OnScrollListener {
    ChatRoomScrollListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }
    final ChatRoomListActivity activity;
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.adapter != null) {
            activity.adapter.setScrollState(scrollState);
        }
        // Once scrolling stops, load the images of the visible rows
        if (scrollState == SCROLL_STATE_IDLE && view.getChildCount() > 0) {
            int firstVisIndex = view.getFirstVisiblePosition();
            int lastVisIndex = view.getLastVisiblePosition();
            for (int i = firstVisIndex; i <= lastVisIndex; i++) {
                // getChildAt takes an index relative to the first visible row. Position 12 with
                // first visible 10 is child 2.
                View vi = view.getChildAt(i - firstVisIndex);
                if (vi == null) {
                    continue;
                }

                Object tag = vi.getTag();
                // Only rows tagged with a ViewHolder carry image data. Any other row is skipped.
                if (tag == null
                        || !(tag instanceof ViewHolder)) {
                    continue;
                }

                DisplayUtil.loadImage((ViewHolder) tag, 0, true);
            }

            return;
        }

    }

    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
