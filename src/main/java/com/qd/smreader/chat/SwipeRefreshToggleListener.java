package com.qd.smreader.chat;

import com.qd.smreader.swipemenulistview.SwipeStateListener;

/**
 * Turns pull-to-refresh off while a row is being swiped, so the two gestures don't compete. It is
 * turned back on when the swipe ends.
 */
final class SwipeRefreshToggleListener implements SwipeStateListener {
    SwipeRefreshToggleListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }
    final ChatRoomListActivity activity;
    public final void onSwipeStart() {
        if (activity.refreshGroup != null) {
            activity.refreshGroup.setRefreshEnable(false);
        }

        activity.initialLoad = false;
    }

    public final void onSwipeEnd() {
        if (activity.refreshGroup != null) {
            activity.refreshGroup.setRefreshEnable(true);
        }

        activity.initialLoad = true;
    }
}
