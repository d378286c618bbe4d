package com.qd.smreader.chat.socket;

import android.text.TextUtils;

import com.qd.smreader.chat.model.ChatRoomSnapshot;

/**
 * What a chat room screen keeps between visits: the snapshot of each room (in the history cache
 * of SocketClient, per user), and leaving a room on the socket.
 */
public final class ChatSocketManager {

	private static ChatSocketManager instance;

	private ChatSocketManager() {
	}

	public static synchronized ChatSocketManager getInstance() {
		if (instance == null) {
			instance = new ChatSocketManager();
		}
		return instance;
	}

	/**
	 * The room's snapshot, or null when there is none.
	 */
	public synchronized ChatRoomSnapshot getRoomSnapshot(String roomId) {
		return TextUtils.isEmpty(roomId) ? null : SocketClient.loadHistory(roomId);
	}

	public synchronized void saveRoomSnapshot(String roomId, ChatRoomSnapshot snapshot) {
		if (TextUtils.isEmpty(roomId) || snapshot == null) {
			return;
		}
		SocketClient.saveHistory(roomId, snapshot);
	}

	/**
	 * Tells the server (command 10008) that this client no longer shows the room, so its new
	 * messages count as unread again. Runs off the calling thread.
	 */
	public void leaveRoom(final String roomId) {
		new Thread("ChatLeaveRoom") {
			@Override
			public void run() {
				SocketClient.getInstance().sendEnterRoom(roomId);
			}
		}.start();
	}
}
