/*
 * Holds the server's info about one room: resource id, room id, member count, unread count and
 * name. parse fills it and the setters can change it later. getRoomType always returns 0 and reads
 * no field.
 */
package com.qd.smreader.chat.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.qd.smreaderlib.util.Logger;

/**
 * 聊天室信息类。
 */
public final class ChatRoomInfo implements
		Serializable {

	/**
	 * 资源id。
	 */
	private long resId;

	/**
	 * 房间id。
	 */
	private String roomId;

	/**
	 * 用户数目。
	 */
	private int userCount;

	/**
	 * 未读聊天记录数目。
	 */
	private int unreadCount;

	/**
	 * 聊天室名称。
	 */
	private String roomName;

	public void parse(final JSONObject json) {
		if (json == null) {
			return;
		}

		// Keys are read in order and the first missing one ends the copy. For example, a missing
		// "usercount" leaves userCount, unreadCount and roomName unchanged, while resId and roomId
		// are already set.
		try {
			resId = json.getLong("resid");
			roomId = json.getString("roomid");
			userCount = json.getInt("usercount");
			unreadCount = json.getInt("unreadmessagecount");
			roomName = json.getString("roomname");
		} catch (Exception ex) {
			Logger.e(ex);
		}
	}

	public long getResId() {
		return resId;
	}

	public void setResId(long resId) {
		this.resId = resId;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	/**
	 * A book's room is a group room, type 0.
	 */
	public int getRoomType() {
		return 0;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

}
