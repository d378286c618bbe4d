package com.qd.smreader.chat;

import android.os.AsyncTask;
import android.view.View;

import com.qd.smreader.chat.socket.SocketClient;

/**
 * Loads the page of messages older than the oldest one shown (command 10011). The list keeps the
 * message that was at the top in view.
 */
final class NewMessageCallback implements ChatCallback {
    final ChatRoomActivity activity;

    NewMessageCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }

    private void showLoading(boolean loading) {
        if (activity.oldMsgButton != null) {
            activity.oldMsgButton.setVisibility(loading ? View.GONE : View.VISIBLE);
        }
        if (activity.oldMsgLoading != null) {
            activity.oldMsgLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onStart(Object obj) {
        showLoading(true);
        activity.pendingPosition = ChatRoomActivity.getRemainingCount(activity);
        final String roomId = activity.roomId;
        final long oldestId = activity.lastMessageId;
        new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                return SocketClient.getInstance().sendRoomCommand(roomId, oldestId);
            }

            @Override
            protected void onPostExecute(Boolean sent) {
                if (!sent && activity.notifyHandler != null) {
                    activity.notifyHandler.sendEmptyMessage(2);
                }
            }
        }.execute();
    }

    @Override
    public void onSuccess(Object obj) {
        showLoading(false);
        activity.updateMessageList();
    }

    @Override
    public void onFailure(Object obj) {
        showLoading(false);
        activity.pendingPosition = -1;
    }
}
