/*
 * Holds a user's id, nickname, avatar and VIP level in public fields, filled from JSON by parse.
 */
package com.qd.smreader.chat.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.qd.smreaderlib.util.Logger;

/**
 * 聊天用户类。
 */
public final class ChatUser implements Serializable {

	/**
	 * 用户ID。
	 */
	public long userId;

	/**
	 * 用户名称。
	 */
	public String nickName;

	/**
	 * 用户头像。
	 */
	public String headLogo;

	/**
	 * vip等级。
	 */
	public int vipLevel;

	/**
	 * 解析json，构建一个用户对象。
	 * 
	 * @param json
	 *            JSONObject json数据。
	 */
	public void parse(final JSONObject json) {
		if (json == null) {
			return;
		}

		try {
			// Keys are copied in order. A missing one ends the copy, so a missing "viplevel" still
			// leaves the other three set.
			userId = json.getLong("userid");
			nickName = json.getString("username");
			headLogo = json.getString("userpictureurl");
			vipLevel = json.getInt("viplevel");
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	@Override
	public String toString() {
		// vipLevel is not part of this text.
		return "uId: " + userId + ", nickName: " + nickName + ", headLogo: "
				+ headLogo;
	}

}
