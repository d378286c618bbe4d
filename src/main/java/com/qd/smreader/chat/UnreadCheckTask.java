package com.qd.smreader.chat;

import android.os.AsyncTask;

import com.qd.smreader.chat.socket.SocketClient;

/**
 * Pings the socket off the main thread. If the ping reports no connection, the list is refreshed
 * from the main thread.
 */
final class UnreadCheckTask extends AsyncTask {
    UnreadCheckTask(ChatRoomListActivity activity) {
        this.activity = activity;
    }
    final ChatRoomListActivity activity;
    protected final Object doInBackground(Object... params) {
        SocketClient client = SocketClient.getInstance();
        return client.sendPing();
    }

    protected final void onPostExecute(Object obj) {
        boolean connected = ((Boolean)obj).booleanValue();
        if (!connected) {
            activity.postRefresh();
        }

    }
}
