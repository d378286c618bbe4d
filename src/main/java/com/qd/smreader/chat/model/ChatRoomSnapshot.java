/*
 * Holds a saved state of one chat: the current user, a second member, the message list, a has-more
 * flag, a count and a save time. It has no parsing; callers fill it through setters.
 */
package com.qd.smreader.chat.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 聊天室快照类。
 */
public final class ChatRoomSnapshot implements Serializable {

	/**
	 * 聊天内容数目。
	 */
	private int count;

	/**
	 * 是否活跃。
	 */
	private boolean active;

	/**
	 * 我的信息。
	 */
	private ChatMember owner;

	/**
	 * 对方的信息。
	 */
	private ChatMember target;

	/**
	 * 聊天内容列表。
	 */
	private ArrayList<ChatMessage> messages;

	/**
	 * 时间。
	 */
	private long timestamp;

	/**
	 * 返回消息条数。
	 */
	public int getUserCount() {
		return count;
	}

	/**
	 * 设置消息条数。
	 */
	public void setUserCount(final int count) {
		this.count = count;
	}

	public boolean hasMore() {
		return active;
	}

	public void setHasMore(final boolean active) {
		this.active = active;
	}

	/**
	 * 返回当前聊天用户信息。
	 */
	public ChatMember getSelfMember() {
		return owner;
	}

	/**
	 * 设置当前聊天用户信息。
	 */
	public void setSelfMember(final ChatMember owner) {
		this.owner = owner;
	}

	public ChatMember getFirstMember() {
		return target;
	}

	/**
	 * 设置目标用户信息。
	 */
	public void setFirstMember(final ChatMember target) {
		this.target = target;
	}

	/**
	 * 返回聊天内容。
	 */
	public ArrayList<ChatMessage> getMessages() {
		// Returns the stored list itself, so changes the caller makes show up in the snapshot.
		return messages;
	}

	/**
	 * 设置聊天内容。
	 */
	public void setMessages(final ArrayList<ChatMessage> messages) {
		this.messages = messages;
	}

	/**
	 * 设置当前聊天用户是否在窗口期间。
	 * 
	 * @param isLooker
	 *            boolean 是否在窗口期间。
	 */
	public void setInputMode(final boolean isLooker) {
		// Nothing is recorded when no self member has been set, so setSelfMember has to be called
		// first for this to take effect.
		if (owner != null) {
			owner.setLooker(isLooker);
		}
	}

	/**
	 * 获得时间。
	 * 
	 * @return long 时间。
	 */
	public long getSaveTime() {
		return timestamp;
	}

	/**
	 * 设置时间。
	 * 
	 * @param time
	 *            long 时间。
	 */
	public void setSaveTime(final long time) {
		// Stored as given; the unit is whatever the caller passes.
		timestamp = time;
	}

}
