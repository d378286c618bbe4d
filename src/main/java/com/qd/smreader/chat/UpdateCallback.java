package com.qd.smreader.chat;

import android.os.AsyncTask;

import com.qd.smreader.chat.socket.SocketClient;

/**
 * Joins the room as a member (command 10003). When the server lets the user in (20001), the
 * input bar replaces the join button.
 */
final class UpdateCallback implements ChatCallback {
    final ChatRoomActivity activity;

    UpdateCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(Object obj) {
        activity.showWaiting(false, 1);
        final String roomId = activity.roomId;
        new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                return SocketClient.getInstance().sendText(roomId);
            }

            @Override
            protected void onPostExecute(Boolean sent) {
                if (!sent) {
                    activity.onUserExit(roomId);
                }
            }
        }.execute();
    }

    @Override
    public void onSuccess(Object obj) {
        activity.setInputMode(false, true);
    }

    @Override
    public void onFailure(Object obj) {
    }
}
