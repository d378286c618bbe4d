package com.qd.smreader.chat.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import com.qd.smreaderlib.util.Logger;

/**
 * 聊天室
 * 
 */
public final class ChatRoomSummary implements
		Serializable, Comparable {

	/**
	 * 房间ID。
	 */
	private String roomId;

	/**
	 * 房间类型。
	 */
	private int roomType;

	/**
	 * 房间头像。
	 */
	private String roomPicUrl;

	/**
	 * 房间名称。
	 */
	private String roomName;

	/**
	 * 最后一条消息。
	 */
	private String lastMessage = "";

	/**
	 * 最后一条消息发送时间，格式为yyyy-MM-dd HH:mm:ss。
	 */
	private String lastMessageTime = "";

	/**
	 * 最近提到我的用户名。
	 */
	private String referMeUserName = "";

	/**
	 * 未读消息数目。
	 */
	private int unreadCount;

	/**
	 * 选中标志。
	 */
	private boolean selected = false;

	/**
	 * A type-2 room sorts ahead of any other room. Otherwise rooms are ordered by last message
	 * time, newest first.
	 */
	@Override
	public int compareTo(final Object another) {
		int status = 0;
		final ChatRoomSummary other = (ChatRoomSummary) another;
		if (isOfficial()) {
			status = other.isOfficial() ? 0 : -1;
		} else if (other.isOfficial()) {
			status = 1;
		} else {
			// The arguments are reversed (other against this), which gives newest first. Rooms
			// whose time is empty or unparseable sort after rooms that have a time.
			final Date otherDate = other.parseLastMessageTime();
			final Date thisDate = parseLastMessageTime();
			if (otherDate != null && thisDate != null) {
				status = otherDate.compareTo(thisDate);
			} else {
				status = (thisDate == null ? 1 : 0) - (otherDate == null ? 1 : 0);
			}
		}
		return status;
	}

	/**
	 * lastMessage, lastMessageTime and referMeUserName default to "". If parsing stops before
	 * those keys, they stay "" and the room gets no date for sorting.
	 */
	public void parse(final JSONObject json) {
		if (json == null) {
			return;
		}

		try {
			roomId = json.getString("roomid");
			roomType = json.getInt("roomtype");
			roomPicUrl = json.getString("roompictureurl");
			roomName = json.getString("roomname");
			lastMessage = json.getString("lastmessage");
			lastMessageTime = json.getString("lastmessagetime");
			referMeUserName = json.getString("refermeusername");
			unreadCount = json.getInt("unreadmessagecount");
		} catch (Exception ex) {
			Logger.e(ex);
		}
	}

	/**
	 * 房间类型是否为2。
	 * 
	 * @return boolean 如果是true表示房间类型为2，否则不是。
	 */
	public boolean isOfficial() {
		return roomType == 2;
	}

	/**
	 * 房间类型是否为4。
	 * 
	 * @return boolean 如果是true表示房间类型为4，否则不是。
	 */
	public boolean isFixed() {
		return roomType == 4;
	}

	/**
	 * Rooms that every room list keeps: the official chat and the comment entry.
	 */
	public boolean isSystem() {
		return isOfficial() || isFixed();
	}

	/**
	 * 获得房间ID。
	 * 
	 * @return String 房间ID。
	 */
	public String getRoomId() {
		return roomId;
	}

	/**
	 * 获得房间类型。
	 * 
	 * @return int 房间类型。
	 */
	public int getRoomType() {
		return roomType;
	}

	/**
	 * 获得最近提到我的用户名。
	 * 
	 * @return String 最近提到我的用户名。
	 */
	public String getAtUserName() {
		return referMeUserName;
	}

	/**
	 * 设置选中状态。
	 * 
	 * @param choosed
	 *            boolean 是否选中。
	 */
	public void setChecked(final boolean choosed) {
		this.selected = choosed;
	}

	/**
	 * 是否选中。
	 * 
	 * @return boolean 是否选中。
	 */
	public boolean isChecked() {
		return selected;
	}

	/**
	 * 将房间类型标记为4。
	 */
	public void markAsTypeFour() {
		// After this call isTypeTwo is false, so the room loses its place at the front in
		// compareTo.
		roomType = 4;
	}

	/**
	 * 获得房间头像。
	 * 
	 * @return String 房间头像。
	 */
	public String getAvatarUrl() {
		return roomPicUrl;
	}

	/**
	 * 获得房间名称。
	 * 
	 * @return String 房间名称。
	 */
	public String getRoomName() {
		return roomName;
	}

	/**
	 * 设置房间名称。
	 * 
	 * @param name
	 *            String 房间名称。
	 */
	public void setRoomName(final String name) {
		this.roomName = name;
	}

	/**
	 * 获得最后一条消息。
	 * 
	 * @return String 最后一条消息。
	 */
	public String getLastMessage() {
		return lastMessage;
	}

	/**
	 * 获得发送时间。
	 * 
	 * @return String 发送时间。
	 */
	public String getTime() {
		return lastMessageTime;
	}

	/**
	 * 获得未读消息数目。
	 * 
	 * @return int 未读消息数目。
	 */
	public int getUnreadCount() {
		return unreadCount;
	}

	/**
	 * 设置未读消息数目。
	 * 
	 * @param registerCount
	 *            int 未读消息数目。
	 */
	public void setUnreadCount(final int registerCount) {
		this.unreadCount = registerCount;
	}

	/**
	 * 转化日期对象。
	 */
	private Date parseLastMessageTime() {
		Date sendDate = null;
		try {
			// An empty time, including the "" default, gives null instead of throwing.
			if (!TextUtils.isEmpty(lastMessageTime)) {
				final String formatted = lastMessageTime.replace('/', '-');
				// A new formatter is created on each call instead of sharing one instance. Slashes
				// are converted to dashes first, as in ChatMessage.
				final SimpleDateFormat simpleFmt = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				sendDate = simpleFmt.parse(formatted);
			}
		} catch (ParseException ex) {
			Logger.e(ex);
		}
		return sendDate;
	}

}
