/*
 * Connects the socket and requests the room history for the load started by
 * RoomLoadCallback.onStart. It marks the activity alive while the socket is usable and reports
 * failure through the activity's groupHandler.
 */
package com.qd.smreader.chat;

import android.os.AsyncTask;

import com.qd.smreader.chat.socket.SocketClient;

final class ChatRoomLoadTask extends AsyncTask<Object, Object, Object> {

    /**
     * 连接群聊服务并请求历史消息
     */
    @Override
    protected Object doInBackground(Object... params) {
        boolean ret = SocketClient.getInstance().connect();
        if (ret) {
            // isAlive goes true as soon as the connection succeeds and back to false if the
            // history request for bookId fails. So it ends true only when both steps worked.
            owner.activity.isAlive = true;
            ret = SocketClient.getInstance().sendHistoryRequest(owner.activity.bookId);
            if (!ret) {
                owner.activity.isAlive = false;
            }
        }
        return ret;
    }

    /**
     * 请求失败时通知群聊页面
     */
    @Override
    protected void onPostExecute(Object param) {
        // Failure is posted as what = 2; without a groupHandler it goes unreported.
        if (!(Boolean) param && (owner.activity.groupHandler != null)) {
            owner.activity.groupHandler.sendEmptyMessage(2);
        }
    }

    final RoomLoadCallback owner;

    ChatRoomLoadTask(RoomLoadCallback owner) {
        this.owner = owner;
    }
}
