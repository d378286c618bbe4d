/*
 * Sends a room update for the activity's roomId and roomType off the main thread. If the client
 * reports false, it tells the activity through notifySignError.
 */
package com.qd.smreader.chat;

import android.os.AsyncTask;

import com.qd.smreader.chat.socket.SocketClient;

final class ChatRoomDeleteTask extends AsyncTask<Object, Object, Object> {

    @Override
    protected Object doInBackground(Object... params) {
        return SocketClient.getInstance().sendUpdate(owner.activity.roomId, owner.activity.roomType);
    }

    @Override
    protected void onPostExecute(Object param) {
        // The result is unboxed as Boolean, so sendUpdate's return must be a non-null Boolean.
        if (!(Boolean) param) {
            owner.activity.notifySignError();
        }
    }

    final ChatRoomDeleteCallback owner;

    ChatRoomDeleteTask(ChatRoomDeleteCallback owner) {
        this.owner = owner;
    }
}
