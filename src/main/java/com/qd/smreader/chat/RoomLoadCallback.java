/*
 * Loads the chat room: onStart shows the loading view and starts ChatRoomLoadTask. The result
 * callbacks end any pull-to-refresh in progress. A ChatRoomInfo result copies room id, name and
 * user count onto the activity, reveals the right button and requests the history. Any other
 * result shows the empty page, and failure switches the activity to input mode.
 */
package com.qd.smreader.chat;

import android.view.View;

import com.qd.smreader.chat.model.ChatRoomInfo;

final class RoomLoadCallback implements ChatCallback {

    @Override
    public void onStart(Object param) {
        if (activity.refreshGroup != null) {
            activity.refreshGroup.showLoadingView();
        }
        new ChatRoomLoadTask(this).execute();
    }

    @Override
    public void onSuccess(Object param) {
        if ((activity.refreshGroup != null) && activity.refreshGroup.isHeaderViewRefresh()) {
            activity.refreshGroup.doHeaderViewRefreshComplete();
        }
        if ((param != null) && (param instanceof ChatRoomInfo)) {
            ChatRoomInfo info = (ChatRoomInfo) param;
            activity.roomId = info.getRoomId();
            activity.roomName = info.getRoomName();
            activity.userCount = info.getUserCount();
            if (activity.rightButton != null) {
                activity.rightButton.setVisibility(View.VISIBLE);
            }
            // isAlive is cleared before requestHistoryLoad, so the history load starts from a
            // not-alive state.
            activity.isAlive = false;
            activity.requestHistoryLoad();
        } else {
            activity.showEmptyPage();
        }
    }

    @Override
    public void onFailure(Object param) {
        if ((activity.refreshGroup != null) && activity.refreshGroup.isHeaderViewRefresh()) {
            activity.refreshGroup.doHeaderViewRefreshComplete();
        }
        // Failure does not show the empty page; it only ends the refresh and switches input mode.
        activity.setInputMode(true, false);
    }

    final ChatRoomActivity activity;

    RoomLoadCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }
}
