package com.qd.smreader.chat;

import android.os.AsyncTask;

import com.qd.smreader.chat.socket.SocketClient;

/**
 * Enters the room over the socket (command 10005) and loads its latest messages; the reply
 * (20003) fills the list and reports success here.
 */
final class HistoryCallback implements ChatCallback {
    final ChatRoomActivity activity;

    HistoryCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(Object obj) {
        if (activity.refreshGroup != null && (activity.messages == null || activity.messages.isEmpty())) {
            activity.refreshGroup.showLoadingView();
        }
        final String roomId = activity.roomId;
        final int roomType = activity.roomType;
        final long lastReadId = activity.lastReadMessageId;
        new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                return SocketClient.getInstance().sendTimedCommand(roomId, roomType, lastReadId);
            }

            @Override
            protected void onPostExecute(Boolean sent) {
                if (!sent && activity.messageHandler != null) {
                    activity.messageHandler.sendEmptyMessage(2);
                }
            }
        }.execute();
    }

    @Override
    public void onSuccess(Object obj) {
        activity.onLoadComplete();
    }

    @Override
    public void onFailure(Object obj) {
        if (activity.refreshGroup != null && activity.refreshGroup.isHeaderViewRefresh()) {
            activity.refreshGroup.doHeaderViewRefreshComplete();
        }
        ChatRoomActivity.stopRefreshing(activity);
        ChatRoomActivity.updateEmptyState(activity, true);
    }
}
