/*
 * Holds one chat message, filled from server JSON by parse or built on the client through its
 * setters, and orders messages by send time. The send time is kept as the server's text; compareTo
 * and getTime convert it on demand through the one shared DATE_FORMAT, first turning any '/' into
 * '-'. Server fields (ids, content, state, the first attachment) come from parse, while send
 * flags, retry count, local key and message type change only through setters. The type field is
 * never read from JSON: only setMessageType and markAsSign set it, and it decides isSystemMessage
 * and isSignMessage.
 */
package com.qd.smreader.chat.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import com.qd.smreaderlib.util.Logger;

/**
 * 聊天消息类。
 */
public final class ChatMessage implements
		Serializable, Comparable {

	/**
	 * 对话日期格式化。
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	/**
	 * 用户id。
	 */
	private long userId;

	/**
	 * 消息id。
	 */
	private long messageId;

	/**
	 * 消息内容。
	 */
	private String message;

	/**
	 * 发送时间。
	 */
	private String sendTime;

	/**
	 * 客户端Sign。
	 */
	private String clientSign;

	/**
	 * 客户端数据。
	 */
	private String clientData;

	/**
	 * 消息类型。
	 */
	private int msgType;

	/**
	 * 是否已发送。
	 */
	private boolean sent;

	/**
	 * 重试次数。
	 */
	private int retryCount;

	/**
	 * 是否被删除。
	 */
	private boolean deleted;

	/**
	 * 内部状态。
	 */
	private int localStatus;

	/**
	 * 消息键。
	 */
	private String messageKey;

	/**
	 * 是否本地消息。
	 */
	private boolean local = false;

	/**
	 * 失败状态。
	 */
	private boolean failed = false;

	/**
	 * 位置。
	 */
	private int position;

	/**
	 * 额外信息。
	 */
	private String extraInfo;

	/**
	 * 资源信息。
	 */
	private ResourceInfo resource;

	/**
	 * 状态。
	 */
	private int state = 0;

	/**
	 * 是否处理过了。
	 */
	private boolean handled = false;

	/**
	 * 是否是富模式。
	 */
	private boolean richMode = false;

	/**
	 * 目标用户id。
	 */
	private long referUserId;

	/**
	 * 用户名。
	 */
	private String referUserName;

	/**
	 * Orders by send time, earliest first. When either message's time is empty or unparseable the
	 * result is 0, so such a message ranks equal to any other. A non-ChatMessage argument fails
	 * the cast.
	 */
	@Override
	public int compareTo(final Object another) {
		int status = 0;
		final ChatMessage other = (ChatMessage) another;
		final Date mine = parseSendTime();
		final Date theirs = other.parseSendTime();
		if (mine != null && theirs != null) {
			status = mine.compareTo(theirs);
		}
		return status;
	}

	/**
	 * Reads the keys in the order written, and a missing or wrongly typed key throws out to the
	 * catch at the end. For example, when "referuserid" is absent, userId, messageId, message and
	 * sendTime are already set, but referUserName, richMode, localStatus, messageKey, state and
	 * resource keep whatever they held before.
	 */
	public void parse(final JSONObject json) {
		if (json == null) {
			return;
		}

		try {
			userId = json.getLong("userid");
			messageId = json.getLong("messageid");
			message = json.getString("message");
			sendTime = json.getString("sendtime");
			referUserId = json.getLong("referuserid");
			referUserName = json.getString("referusername");
			richMode = json.getBoolean("isrichmodemessage");

			// A parsed message always starts with local status 0, and its key is the decimal text
			// of its server id, so id 123 gives the key "123".
			localStatus = 0;
			messageKey = new StringBuilder(String.valueOf(messageId)).toString();

			// An absent or null "state" leaves the field as it was, which is 0 for a new object; 1
			// makes isIllegal true.
			if (!json.isNull("state")) {
				state = json.getInt("state");
			}

			// getJSONArray throws when "attachment" is missing, which ends parse here; only this
			// step and the state step come after the key is built. Only the first attachment
			// becomes the resource, and an empty array leaves any earlier resource in place.
			final JSONArray attachments = json.getJSONArray("attachment");
			if (attachments != null && attachments.length() > 0) {
				resource = new ResourceInfo();
				resource.parse(attachments.getJSONObject(0));
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	/**
	 * 设置发送时间。
	 * 
	 * @param time
	 *            Date 时间。
	 */
	public void setDate(final Date time) {
		// Writes with the same pattern that parseSendTime and getTime read, so a time set here
		// converts back to the same second.
		sendTime = DATE_FORMAT.format(time);
	}

	/**
	 * 转化日期对象。
	 */
	private Date parseSendTime() {
		Date sendDate = null;
		try {
			if (!TextUtils.isEmpty(sendTime)) {
				// Turns slash-separated server times into the dash form that the pattern expects.
				// A text that still does not match is logged and gives null, which compareTo
				// treats as equal to everything.
				final String formatted = sendTime.replace('/', '-');
				sendDate = DATE_FORMAT.parse(formatted);
			}
		} catch (ParseException ex) {
			Logger.e(ex);
		}
		return sendDate;
	}

	/**
	 * 返回聊天消息位置。
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * 设置聊天消息位置。
	 */
	public void setPosition(final int position) {
		this.position = position;
	}

	/**
	 * 返回用户id。
	 */
	public long getUserId() {
		return userId;
	}

	/**
	 * 设置用户id。
	 */
	public void setUserId(final long userId) {
		this.userId = userId;
	}

	/**
	 * 返回客户端序号。
	 */
	public String getSendTag() {
		return clientSign;
	}

	/**
	 * 设置客户端序号。
	 */
	public void setSendTag(final String clientSign) {
		this.clientSign = clientSign;
	}

	/**
	 * 返回消息内容。
	 */
	public String getContent() {
		return message;
	}

	/**
	 * 设置消息内容。
	 */
	public void setContent(final String message) {
		this.message = message;
	}

	/**
	 * 客户端数据。
	 */
	public String getClientData() {
		return clientData;
	}

	public void setClientData(final String clientData) {
		this.clientData = clientData;
	}

	/**
	 * 返回发送时间。
	 */
	public String getSendTime() {
		return sendTime;
	}

	/**
	 * 获得发送时间的毫秒数。
	 */
	public long getTime() {
		// Returns -1 when the time is empty or cannot be parsed. Any exception is caught here,
		// while parseSendTime catches only ParseException.
		long time = -1L;
		try {
			if (!TextUtils.isEmpty(sendTime)) {
				final String formatted = sendTime.replace('/', '-');
				final Date date = DATE_FORMAT.parse(formatted);
				time = date != null ? date.getTime() : -1L;
			}
		} catch (Exception ex) {
			Logger.e(ex);
		}
		return time;
	}

	/**
	 * 是否已发送。
	 */
	public boolean isSent() {
		return sent;
	}

	/**
	 * 设置发送状态。
	 */
	public void setSent(final boolean sent) {
		this.sent = sent;
	}

	/**
	 * 是否被删除。
	 */
	public boolean isDeleted() {
		return deleted;
	}

	/**
	 * 设置删除状态。
	 */
	public void setDeleted(final boolean delete) {
		this.deleted = delete;
	}

	/**
	 * 获得本地状态位。
	 */
	public int getSendState() {
		return localStatus;
	}

	/**
	 * 设置本地状态位。
	 */
	public void setSendState(final int flag) {
		this.localStatus = flag;
	}

	/**
	 * 获得键值。
	 */
	public String getMessageKey() {
		return messageKey;
	}

	/**
	 * 设置键值。
	 */
	public void setMessageKey(final String key) {
		this.messageKey = key;
	}

	/**
	 * 是否是本地消息。
	 */
	public boolean isLocal() {
		return local;
	}

	/**
	 * 设置为本地消息。
	 */
	public void setLocal(final boolean isLocal) {
		this.local = isLocal;
	}

	/**
	 * 设置消息类型。
	 */
	public void setMessageType(final int type) {
		this.msgType = type;
	}

	/**
	 * 获得消息ID。
	 */
	public long getMessageId() {
		return messageId;
	}

	/**
	 * 设置消息ID。
	 */
	public void setMessageId(final long id) {
		this.messageId = id;
	}

	/**
	 * 获得重试次数。
	 */
	public int getRetryCount() {
		return retryCount;
	}

	/**
	 * 设置重试次数。
	 */
	public void setRetryCount(final int count) {
		this.retryCount = count;
	}

	/**
	 * 返回消息类型是否为1。
	 */
	public boolean isSystemMessage() {
		// parse never sets the type, so this is true only after setMessageType(1); markAsSign
		// changes the type to 2 and makes it false.
		return msgType == 1;
	}

	/**
	 * 返回额外信息。
	 */
	public String getExtraInfo() {
		return extraInfo;
	}

	/**
	 * 设置额外信息。
	 */
	public void setExtraInfo(final String extra) {
		this.extraInfo = extra;
	}

	/**
	 * 获得资源信息。
	 */
	public ResourceInfo getResource() {
		return resource;
	}

	/**
	 * 设置资源信息。
	 */
	public void setResource(final ResourceInfo resource) {
		this.resource = resource;
	}

	/**
	 * 是否处理过。
	 */
	public boolean isHandled() {
		return handled;
	}

	/**
	 * 标记为已处理。
	 */
	public void markHandled() {
		// Works one way only: no method sets the flag back to false.
		this.handled = true;
	}

	/**
	 * 设置状态。
	 */
	public void setState(final int state) {
		this.state = state;
	}

	/**
	 * 获得状态。
	 */
	public int getState() {
		return state;
	}

	/**
	 * 是否是富模式。
	 */
	public boolean isHtml() {
		return richMode;
	}

	/**
	 * 获得用户名。
	 */
	public String getReferUserName() {
		return referUserName;
	}

	/**
	 * 获得用户id。
	 */
	public long getReferUserId() {
		return referUserId;
	}

	/**
	 * 状态位是否是1。
	 */
	public boolean isIllegal() {
		// The value 1 can come from the JSON "state" key or from setState.
		return state == 1;
	}

	/**
	 * Sender details and display state that the room screen fills in; they are not in the
	 * message JSON.
	 */
	private boolean self;

	private boolean showTime;

	private String userName;

	private String userPicture;

	private int vipLevel;

	private int userCount;

	private String lastReadInfo;

	public boolean isMine() {
		// Set only through setSelf; it is not worked out by comparing userId with anything.
		return self;
	}

	public void setSelf(final boolean self) {
		this.self = self;
	}

	public boolean isShowTime() {
		return showTime;
	}

	public void setShowTime(final boolean showTime) {
		this.showTime = showTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(final String userName) {
		this.userName = userName;
	}

	public String getAvatarUrl() {
		return userPicture;
	}

	public void setUserPicture(final String userPicture) {
		this.userPicture = userPicture;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(final int vipLevel) {
		this.vipLevel = vipLevel;
	}

	/**
	 * Members of the room when a pushed message was sent.
	 */
	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(final int userCount) {
		this.userCount = userCount;
	}

	/**
	 * What the sender read last, shown under the sender's name.
	 */
	public String getLastReadInfo() {
		return lastReadInfo;
	}

	public void setLastReadInfo(final String lastReadInfo) {
		this.lastReadInfo = lastReadInfo;
	}

	/**
	 * Makes this the sign-in prompt of a group room (message type 2). It lives only on screen.
	 */
	public void markAsSign() {
		// Replaces any type given through setMessageType, so a message marked here stops reporting
		// isSystemMessage.
		msgType = 2;
	}

	public boolean isSignMessage() {
		return msgType == 2;
	}

}
