package com.qd.smreader.chat.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.qd.smreader.chat.socket.SocketUtils;
import com.qd.smreaderlib.util.Logger;

/**
 * 聊天用户类。
 */
public final class ChatMember implements Serializable {

	/**
	 * 用户ID。
	 */
	private long userId;

	/**
	 * 用户名称。
	 */
	private String userName;

	/**
	 * 用户头像。
	 */
	private String userPic;

	/**
	 * 是否在窗口。
	 */
	private boolean looker;

	/**
	 * 是否在线。
	 */
	private boolean online;

	/**
	 * 是否当前用户。
	 */
	private boolean currentUser;

	/**
	 * 最后阅读聊天信息。
	 */
	private String lastReadInfo;

	/**
	 * vip等级。
	 */
	private int vipLevel;

	/**
	 * 解析json，构建一个用户对象。
	 * 
	 * @param json
	 *            JSONObject json数据。
	 */
	public void parse(final JSONObject json) {
		// A null json leaves every field unchanged. Parsing stops at the first missing or
		// non-integer key, so lastReadInfo and vipLevel are often the ones left unset.
		if (json == null) {
			return;
		}

		try {
			userId = json.getLong("userid");
			userName = json.getString("username");
			userPic = json.getString("userpictureurl");
			// Each flag arrives as an int and is passed to toBoolean as its decimal text, e.g. 1
			// becomes "1". A non-integer value throws and ends parsing.
			looker = SocketUtils.isTrue(new StringBuilder(String.valueOf(json
					.getInt("islooker")))
					.toString());
			online = SocketUtils.isTrue(new StringBuilder(String.valueOf(json
					.getInt("isonline")))
					.toString());
			currentUser = SocketUtils.isTrue(new StringBuilder(
					String.valueOf(json.getInt("iscurrentuser"))).toString());
			lastReadInfo = json.getString("lastreadinfo");
			vipLevel = json.getInt("viplevel");
			// state is optional, as in ChatMessage: 1 marks a member whose messages are hidden.
			if (!json.isNull("state")) {
				state = json.getInt("state");
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	/**
	 * 状态，1表示发言被屏蔽。
	 */
	private int state;

	public int getState() {
		return state;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	/**
	 * 获得用户ID。
	 * 
	 * @return long 用户ID。
	 */
	public long getUserId() {
		return userId;
	}

	/**
	 * 获得用户名称。
	 * 
	 * @return String 用户名称。
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * 获得用户头像。
	 * 
	 * @return String 用户头像。
	 */
	public String getUserPicture() {
		return userPic;
	}

	/**
	 * 是否在窗口。
	 * 
	 * @return boolean 是否在窗口。
	 */
	public boolean isInputMode() {
		return looker;
	}

	/**
	 * 设置为在窗口状态。
	 * 
	 * @param value
	 *            boolean 是否在窗口。
	 */
	public void setLooker(final boolean value) {
		this.looker = value;
	}

	/**
	 * 是否是当前用户。
	 * 
	 * @return boolean 如果是true表示是当前用户，否则不是。
	 */
	public boolean isSelf() {
		return currentUser;
	}

	/**
	 * 获得最后阅读聊天信息。
	 */
	public String getLastReadInfo() {
		return lastReadInfo;
	}

}
