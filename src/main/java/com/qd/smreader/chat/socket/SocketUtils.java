package com.qd.smreader.chat.socket;

import android.text.TextUtils;

import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreader.zone.sessionmanage.UserSession;
import com.qd.smreaderlib.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON bodies of the outgoing chat commands (10001-10018). Each body names its command
 * in "actionid"; the reply's "orginactionid" refers back to it.
 */
public final class SocketUtils {

	private SocketUtils() {
	}

	/**
	 * "1" and "true" (any case) are true; anything else, null included, is false.
	 */
	public static boolean isTrue(String value) {
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	private static JSONObject body(int actionId) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("actionid", actionId);
		return json;
	}

	/**
	 * 10001: who is on this connection.
	 */
	static String buildHandshake() {
		try {
			JSONObject json = body(10001);
			UserSession session = SessionManager.getSession();
			json.put("sessionid", SessionManager.getSessionId());
			json.put("userid", SessionManager.getUserId());
			String name = session == null ? null : session.getNickName();
			if (TextUtils.isEmpty(name)) {
				name = SessionManager.getAccountName();
			}
			json.put("username", name == null ? "" : name);
			json.put("viplevel", SessionManager.isVip() ? 1 : 0);
			return json.toString();
		} catch (JSONException e) {
			Logger.e(e);
			return null;
		}
	}

	/**
	 * 10002: end of the session.
	 */
	static String buildLogout() {
		return simple(10002);
	}

	/**
	 * 10003: join the room as a member.
	 */
	static String buildText(String roomId) {
		try {
			return body(10003).put("roomid", roomId).toString();
		} catch (JSONException e) {
			Logger.e(e);
			return null;
		}
	}

	/**
	 * 10004: leave the room and drop it from the room list.
	 */
	static String buildCommand(String roomId, int roomType) {
		try {
			return body(10004).put("roomid", roomId).put("roomtype", roomType).toString();
		} catch (JSONException e) {
			Logger.e(e);
			return null;
		}
	}

	/**
	 * 10005: enter the room and load its latest messages, those after lastReadId when it is above
	 * 0.
	 */
	static String buildTimedCommand(String roomId, int roomType, long lastReadId) {
		try {
			return body(10005).put("roomid", roomId).put("roomtype", roomType).put("lastreadmessageid", lastReadId)
					.toString();
		} catch (JSONException e) {
			Logger.e(e);
			return null;
		}
	}

	/**
	 * 10006: send a message; sendTag comes back with the reply.
	 */
	static String buildNamedCommand(String roomId, int roomType, String message, String sendTag) {
		try {
			return body(10006).put("roomid", roomId).put("roomtype", roomType).put("message", message)
					.put("sendtag", sendTag).toString();
		} catch (JSONException e) {
			Logger.e(e);
			return null;
		}
	}

	/**
	 * 10007: the room of a book.
	 */
	static String buildHistoryRequest(String resId) {
		try {
			return body(10007).put("resid", resId).toString();
		} catch (JSONException e) {
			Logger.e(e);
			return null;
		}
	}

	/**
	 * 10008: the client no longer shows the room, so its messages count as unread again.
	 */
	static String buildEnterRoom(String roomId) {
		try {
			return body(10008).put("roomid", roomId).toString();
		} catch (JSONException e) {
			Logger.e(e);
			return null;
		}
	}

	/**
	 * 10009: the user's room list.
	 */
	static String buildPing() {
		return simple(10009);
	}

	/**
	 * 10010: the private room with a user.
	 */
	static String buildUserCommand(long userId) {
		try {
			return body(10010).put("touserid", userId).toString();
		} catch (JSONException e) {
			Logger.e(e);
			return null;
		}
	}

	/**
	 * 10011: the page of messages older than messageId.
	 */
	static String buildRoomCommand(String roomId, long messageId) {
		try {
			return body(10011).put("roomid", roomId).put("messageid", messageId).toString();
		} catch (JSONException e) {
			Logger.e(e);
			return null;
		}
	}

	/**
	 * 10012: sign in to the room.
	 */
	static String buildUpdate(String roomId, int roomType) {
		try {
			return body(10012).put("roomid", roomId).put("roomtype", roomType).toString();
		} catch (JSONException e) {
			Logger.e(e);
			return null;
		}
	}

	/**
	 * 10013: 1 asks for pushed notices while the app is in the background.
	 */
	static String buildPushSetting(int push) {
		try {
			return body(10013).put("ispush", push).toString();
		} catch (JSONException e) {
			Logger.e(e);
			return null;
		}
	}

	/**
	 * 10014: keeps the session alive; the reply carries the unread counts.
	 */
	static String buildHeartbeat() {
		return simple(10014);
	}

	/**
	 * 10015: report a message.
	 */
	static String buildExtendedCommand(String roomId, int roomType, long senderId, long messageId, int reason) {
		try {
			return body(10015).put("roomid", roomId).put("roomtype", roomType).put("senderid", senderId)
					.put("messageid", messageId).put("reason", reason).toString();
		} catch (JSONException e) {
			Logger.e(e);
			return null;
		}
	}

	/**
	 * 10016: a page of the room's members.
	 */
	static String buildIndexedCommand(String roomId, int offset, int pageSize) {
		try {
			return body(10016).put("roomid", roomId).put("offset", offset).put("pagesize", pageSize).toString();
		} catch (JSONException e) {
			Logger.e(e);
			return null;
		}
	}

	/**
	 * 10017: the group rooms of the user (20017), to share a book into one.
	 */
	static String buildSync() {
		return simple(10017);
	}

	/**
	 * 10018: share a resource (its id and title) into a room.
	 */
	static String buildTriple(String roomId, String resId, String resName) {
		try {
			return body(10018).put("roomid", roomId).put("resid", resId).put("resname", resName).toString();
		} catch (JSONException e) {
			Logger.e(e);
			return null;
		}
	}

	private static String simple(int actionId) {
		try {
			return body(actionId).toString();
		} catch (JSONException e) {
			Logger.e(e);
			return null;
		}
	}
}
