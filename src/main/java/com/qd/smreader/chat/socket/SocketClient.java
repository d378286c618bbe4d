/*
 * Holds the one chat socket connection. connect reads a host:port from the zone config, opens a
 * TCP socket, writes a handshake packet and starts a SocketStreamReader, which pulls framed
 * packets through readPacket. Each packet is a 48-byte little-endian header and then a body that
 * buildPacket compresses and encrypts; readPacket undoes both and keeps any following bytes in the
 * shared buffer for its next call. Sends guarded by ensureConnected open or renew the connection
 * on demand, while sends guarded by isAlive need a healthy socket. Static helpers keep rooms in a
 * database and history and room lists in a per-user cache.
 */
package com.qd.smreader.chat.socket;

import android.text.TextUtils;

import com.qd.netprotocol.NdZoneConfigData;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.chat.ChatRoomDatabase;
import com.qd.smreader.chat.model.ChatRoomInfo;
import com.qd.smreader.chat.model.ChatRoomSnapshot;
import com.qd.smreader.chat.model.ChatRoomSummary;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.novelzone.QdEncrypt;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreaderlib.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketClient extends BaseSocketClient {

	/**
	 * Published through double-checked locking in getInstance; volatile makes the fully built
	 * object visible to other threads.
	 */
	private volatile static  SocketClient instance = null;
	/**
	 * host and port are defaults that connect replaces from the zone config; being static, the
	 * last values read stay for later connects.
	 */
	private static String host = "socket.host.example";
	private static int port = 8889;
	/**
	 * In milliseconds: 2 s for the TCP connect, and 10 min (600,000 ms) of inactivity, after which
	 * ensureConnected reconnects and isAlive reports false.
	 */
	private static final int CONNECT_TIME_OUT = 2 * 1000;
	private static final int HEART_TIME_OUT = 10 * 60 * 1000;

	/**
	 * Read by SocketStreamReader without locking; set by connect and nulled by disconnect.
	 */
	Socket socket;

	private boolean connected = false;
	/**
	 * Time of the last connect or touchHeartbeat call; -1 until the first connect.
	 */
	private long lastActiveTime = -1;

	public static SocketClient getInstance() {
		if (instance == null) {
			synchronized (SocketClient.class) {
				if (instance == null) {
					instance = new SocketClient();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns at once; the caller is not told whether connect succeeded.
	 */
	public final void connectAsync() {
		new ConnectTask(this).execute();
	}

	/**
	 * Must be called while traffic flows, or ensureConnected reconnects 10 min after the connect
	 * even on a working socket.
	 */
	public final void touchHeartbeat() {
		lastActiveTime = System.currentTimeMillis();
	}

	/**
	 * Synchronized on the same monitor as buildPacket, so no packet is built while the connection
	 * is being replaced. Steps: drop any half-built JSON, close the old socket without logout,
	 * empty or create the receive buffer, resolve the address, connect, send the handshake, then
	 * replace the reader thread. Returns false on any IOException from connecting or writing the
	 * handshake.
	 */
	public final synchronized boolean connect() {
		pendingData = "";
		// disconnect nulls buffer whenever an old socket existed, so the allocation below runs
		// after every real reconnect.
		disconnect(false);
		try {
			if(buffer == null){
				buffer = ByteBuffer.allocate(1024*4);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
			}else{
				// With position moved to limit there is nothing left to compact, so this empties
				// the buffer: position 0, limit capacity.
				buffer.position(buffer.limit());
				buffer.compact();
			}
			try {
				final NdZoneConfigData configData = StyleFormManager.getZoneConfig();
				if (configData != null){
					String chatSocketUrl = configData.chatSocketUrl;
					// Only a value with exactly one colon is used, e.g. "h:9000" gives host h and
					// port 9000; any other value keeps the previous address, and a bad port number
					// is logged here without failing the connect.
					if (!TextUtils.isEmpty(chatSocketUrl) && chatSocketUrl.contains(":")){
						String[] splits = chatSocketUrl.split(":");
						if (splits != null && splits.length == 2){
							host = splits[0];
							port = Integer.parseInt(splits[1]);
						}
					}
				}
			} catch (Exception e) {
				Logger.error(e);
			}
			Socket socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), CONNECT_TIME_OUT);
			socket.setKeepAlive(true);
			socket.setTcpNoDelay(true);
			// Starts the 10-minute inactivity window.
			lastActiveTime = System.currentTimeMillis();

			// 握手
			this.socket = socket;

			// Written directly rather than through sendPacket, whose failure path would call
			// connect again.
			BufferedOutputStream handshakeStream = new BufferedOutputStream(socket.getOutputStream());
			handshakeStream.write(buildPacket(SocketUtils.buildHandshake(), 10001));
			handshakeStream.flush();

			connected = true;

			// The old reader stops at its next loop test; it is not joined, so it may still be
			// reading when the new one starts.
			if (readThread != null) {
				readThread.active = false;
			}
			SocketReadThread thread = new SocketStreamReader(this, connected);
			thread.start();
			readThread = thread;

			// A fresh connection counts as push enabled, so a following setPushEnabled(true) sends
			// nothing.
			pushEnabled = true;
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				Logger.error(e);
			}
			return true;
		} catch (IOException ex) {
			Logger.error(ex);
		}
		return false;
	}

	/**
	 * With safe true, connected is cleared and a logout packet goes out while the socket is still
	 * open; with false only the socket is torn down and connected keeps its value. Either way the
	 * reader is told to stop, the header learned from the server is forgotten and the receive
	 * buffer is dropped. Does nothing without a socket and always returns true.
	 */
	public final boolean disconnect(boolean safe) {
		try {
			if (socket != null) {
				if(safe){
					connected = false;
					if(socket != null && socket.isConnected() && !socket.isClosed()){
						sendPacket(SocketUtils.buildLogout(),10002);
					}
				}
				if (readThread != null) {
					readThread.active = false;
				}
				socket.shutdownInput();
				socket.shutdownOutput();
				socket.close();
				socket = null;
				header = null;
				buffer.clear();
				buffer = null;
				Logger.debug("disconect socket success");
			}
		} catch (Exception e) {
			Logger.error(e);
			// On failure the socket is still closed and the same fields are reset, so a later
			// connect starts from an empty state.
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e2) {
					Logger.error(e2);
				}
			}
			socket = null;
			header = null;
			if (buffer != null) {
				buffer.clear();
			}
			buffer = null;
		}
		return true;
	}

	/**
	 * Used by the on-demand sends: false only when the network is down or a reconnect fails; a
	 * closed, never-opened or idle (over 10 min) connection is reopened first, blocking the
	 * calling thread.
	 */
	private boolean ensureConnected() {
		if(!DownloadManager.isNetworkAvailable()){
			return false;
		}else if(!connected || socket == null || !socket.isConnected() || socket.isClosed()) {
			return connect();
		}else if((System.currentTimeMillis() - lastActiveTime) > HEART_TIME_OUT) {
			Logger.error("========HEART_TIME_OUT:");
			return connect();
		}else{
			return true;
		}
	}

	/**
	 * Same checks as ensureConnected, but it never reconnects; the sends it guards just return
	 * false instead.
	 */
	private boolean isAlive(){
		return DownloadManager.isNetworkAvailable() && connected && socket != null && socket.isConnected()
		&& !socket.isClosed() && (System.currentTimeMillis() - lastActiveTime) <= HEART_TIME_OUT;
	}

	// One packet at a time: a screen's thread and a task's may send together, and the header is shared.
	private synchronized byte[] buildPacket(String data , int type){
		// The body is compressed, then encrypted; if either step throws, its flag stays 0 and the
		// bytes from the step before are sent, so the receiver undoes only what was done.
		byte[] buffer = data.getBytes();
		boolean compressed = false;
		boolean encrypted = false;
		try {
			buffer = DisplayUtil.compress(buffer);
			compressed = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			buffer = QdEncrypt.getInstance().encrypt(buffer , buffer.length);
			encrypted = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		int length = buffer.length;

		// The header is created once and reused, so every field other than the four set below
		// (sequence, client and server ids and so on) carries what the last received header held.
		if (header == null) {
			header = new PacketHeader();
		}
		// the reader may put a received header in its place meanwhile: this packet keeps its own
		PacketHeader current = header;
		current.compressFlag = (byte) (compressed ? 1 : 0);
		current.encryptFlag = (byte) (encrypted ? 1 : 0);
		current.bodyLength = length;
		current.command = type;

		// serialize the 48-byte little-endian header
		ByteBuffer headerBuffer;
		if (current == null) {
			headerBuffer = null;
		} else {
			// Layout: three ints (12 bytes), four flag bytes (4), five ints (20), 8 bytes of extra
			// data or a zero long (8), then the tail int (4): 12+4+20+8+4 = 48.
			headerBuffer = ByteBuffer.allocate(48);
			headerBuffer.order(ByteOrder.LITTLE_ENDIAN);
			headerBuffer.putInt(current.headMagic);
			headerBuffer.putInt(current.bodyLength);
			headerBuffer.putInt(current.command);
			headerBuffer.put(current.version);
			headerBuffer.put(current.encryptFlag);
			headerBuffer.put(current.compressFlag);
			headerBuffer.put(current.extFlag);
			headerBuffer.putInt(current.sequence);
			headerBuffer.putInt(current.clientId);
			headerBuffer.putInt(current.hashMode);
			headerBuffer.putInt(current.serverId);
			headerBuffer.putInt(current.reserved);
			if (current.extraData != null) {
				headerBuffer.put(current.extraData);
			} else {
				headerBuffer.putLong(0L);
			}
			headerBuffer.putInt(current.tailMagic);
		}
		((Buffer) headerBuffer).flip();
		byte[] headner = new byte[48];
		headerBuffer.get(headner);
		// Header first, then body, e.g. a 100-byte encrypted body gives a 148-byte packet whose
		// header says bodyLength 100.
		byte[] targetData = new byte[buffer.length + headner.length];
		System.arraycopy(headner, 0, targetData, 0, headner.length);
		System.arraycopy(buffer, 0, targetData, headner.length, buffer.length);
		return targetData;
	}

	/**
	 * Returns false without trying for a missing or closed socket or empty data. On a write
	 * failure it calls connect once and resends the same data on the new socket; a second failure
	 * is logged and false returned.
	 */
	private boolean sendPacket(String data , int type){
		if (socket == null || !socket.isConnected() || socket.isClosed() || TextUtils.isEmpty(data)) {
			return false;
		}
		try {
			BufferedOutputStream outputStream = new BufferedOutputStream(socket.getOutputStream());
			outputStream.write(buildPacket(data,type));
			outputStream.flush();
			return true;
		} catch (IOException e) {
			if (connect() && socket != null && socket.isConnected() && !socket.isClosed() && !TextUtils.isEmpty(data)) {
				try {
					BufferedOutputStream outputStream = new BufferedOutputStream(socket.getOutputStream());
					outputStream.write(buildPacket(data, type));
					outputStream.flush();
					return true;
				} catch (IOException e2) {
					Logger.error(e2);
				}
			}
		}
		return false;
	}

	/**
	 * Text received so far for the JSON message being assembled; connect and SocketStreamReader
	 * reset it.
	 */
	String pendingData = "";

	/**
	 * Adds one decoded packet text and reports whether the collected text is now one complete JSON
	 * object. Empty text, or the word null in any case, empties it and returns false. Example:
	 * {"a": returns false, then 1} makes {"a":1}, which parses, so true.
	 */
	final boolean appendPendingData(String data) {
		boolean valid = false;
		if (TextUtils.isEmpty(data) || "null".equals(data.toLowerCase())) {
			data = "";
			pendingData = data;
		} else {
			pendingData = (pendingData == null || "null".equals(pendingData.toLowerCase())) ? data : pendingData + data;
			// The brace test is a cheap filter; only text that also parses as a JSONObject counts.
			if (!TextUtils.isEmpty(pendingData) && pendingData.startsWith("{") && pendingData.endsWith("}")) {
				try {
					new JSONObject(pendingData);
					valid = true;
				} catch (JSONException e) {
					valid = false;
				}
			}
		}
		return valid;
	}

	/**
	 * Each storage helper opens its own database and closes it in finally; any exception is logged
	 * and the default result (false here) is returned.
	 */
	public static boolean saveRecord(ChatRoomInfo roomInfo) {
		boolean ok = false;
		ChatRoomDatabase db = null;
		try {
			db = new ChatRoomDatabase(ApplicationInit.appContext);
			db.openDatabase();
			ok = db.saveRoom(roomInfo);
		} catch (Exception ex) {
			Logger.error(ex);
		}
		finally {
            if (db != null) {
                db.closeDatabase();
            }
        }
        return ok;
    }

	public static ChatRoomInfo loadRecord(String id) {
		ChatRoomInfo ok = null;
		ChatRoomDatabase db = null;
		try {
			db = new ChatRoomDatabase(ApplicationInit.appContext);
			db.openDatabase();
			// A non-numeric id throws inside the try, so the result is null.
			ok = db.getRoom(Long.parseLong(id));
		} catch (Exception ex) {
			Logger.error(ex);
		}
		finally {
            if (db != null) {
                db.closeDatabase();
            }
        }
		return ok;
	}

	public static long findRecordId(String bookId) {
		// -1 means not found or a failure.
		long ok = -1;
		ChatRoomDatabase db = null;
		try {
			db = new ChatRoomDatabase(ApplicationInit.appContext);
			db.openDatabase();
			ok = db.findBookId(bookId);
		} catch (Exception ex) {
			Logger.error(ex);
		}
		finally {
            if (db != null) {
                db.closeDatabase();
            }
        }
		return ok;
	}

	/**
	 * Keyed by book and current user, so another account's history for the same book stays apart;
	 * null data is ignored.
	 */
	public static void saveHistory(String bookId, ChatRoomSnapshot data) {
		if (data != null) {
			DisplayUtil.saveCache(data, "CHAT_HISTORY_DATA", bookId + "_" + SessionManager.getUserId());
		}
	}

	public static ChatRoomSnapshot loadHistory(String bookId) {
		// Null when nothing is cached or the cached object is of another type.
		Object obj = DisplayUtil.loadCache("CHAT_HISTORY_DATA", bookId + "_" + SessionManager.getUserId());
		if (obj != null && obj instanceof ChatRoomSnapshot) {
			return (ChatRoomSnapshot) obj;
		} else {
			return null;
		}
	}

	/**
	 * Replaces the current user's cached room list with the entries of the chatinfos array. A
	 * missing array or a bad entry throws JSONException, which is logged, and the old list stays
	 * as it was.
	 */
	public static void parseRoomList(JSONObject data) {
		try {
			if (data != null) {
				JSONArray arr = data.getJSONArray("chatinfos");
				if (arr != null) {
					ArrayList<ChatRoomSummary> list = new ArrayList<ChatRoomSummary>();
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						ChatRoomSummary room = new ChatRoomSummary();
						room.parse(obj);
						list.add(room);
					}
					saveRoomList(list);
				}
			}
		} catch (JSONException e) {
			Logger.error(e);
		}
	}

	public static void saveRoomList(ArrayList<ChatRoomSummary> list) {
		DisplayUtil.saveCache(list, "CHAT_ROOM_HISTORY_DATA", SessionManager.getUserId());
	}

	public static ArrayList<ChatRoomSummary> loadRoomList() {
		Object obj = DisplayUtil.loadCache("CHAT_ROOM_HISTORY_DATA", SessionManager.getUserId());
		// Only the list type is checked, not the element type.
		if (obj != null && obj instanceof ArrayList) {
			return (ArrayList<ChatRoomSummary>) obj;
		} else {
			return null;
		}
	}

	/**
	 * Removes both caches by name, then every room in the database.
	 */
	public static void clearCache() {
		DisplayUtil.deleteCache("CHAT_HISTORY_DATA");
		DisplayUtil.deleteCache("CHAT_ROOM_HISTORY_DATA");
		ChatRoomDatabase db = null;
		try {
			db = new ChatRoomDatabase(ApplicationInit.appContext);
			db.openDatabase();
			db.clearRooms();
		} catch (Exception ex) {
			Logger.error(ex);
		}
		finally {
            if (db != null) {
                db.closeDatabase();
            }
        }
	}

	/**
	 * Only the flag changes; the socket stays open until the next ensureConnected-guarded send
	 * reconnects.
	 */
	public final void markDisconnected(){
		connected = false;
	}

	public final boolean isConnected(){
		return connected;
	}

	/**
	 * Each send wraps text built by SocketUtils under its own fixed type code; this one and the
	 * other ensureConnected-guarded sends may reconnect on the caller's thread first.
	 */
	public final boolean sendText(String msg) {
		if(ensureConnected()) {
			return sendPacket(SocketUtils.buildText(msg),10003);
		}else{
			return false;
		}
	}

	public final boolean sendCommand(String cmd, int param) {
		if(ensureConnected()) {
			return sendPacket(SocketUtils.buildCommand(cmd, param),10004);
		}else{
			return false;
		}
	}

	public final boolean sendTimedCommand(String cmd, int param, long time) {
		if(ensureConnected()) {
			return sendPacket(SocketUtils.buildTimedCommand(cmd, param, time),10005);
		}else{
			return false;
		}
	}

	public final boolean sendNamedCommand(String cmd, int param, String name, String room) {
		if(ensureConnected()) {
			return sendPacket(SocketUtils.buildNamedCommand(cmd, param, name, room),10006);
		}else{
			return false;
		}
	}

	public final boolean sendHistoryRequest(String cmd) {
		// Unlike its neighbours this needs connected already true, so it never opens a first
		// connection, though ensureConnected can still renew an idle one.
		if(connected && ensureConnected()) {
			return sendPacket(SocketUtils.buildHistoryRequest(cmd),10007);
		}else{
			return false;
		}
	}

	public final boolean sendEnterRoom(String msg) {
		if(ensureConnected()) {
			return sendPacket(SocketUtils.buildEnterRoom(msg),10008);
		}else{
			return false;
		}
	}

	public final boolean sendPing() {
		if(ensureConnected()) {
			return sendPacket(SocketUtils.buildPing(),10009);
		}else{
			return false;
		}
	}

	public final boolean sendUserCommand(long param) {
		if(ensureConnected()) {
			return sendPacket(SocketUtils.buildUserCommand(param),10010);
		}else{
			return false;
		}
	}

	public final boolean sendRoomCommand(String cmd, long param) {
		if(ensureConnected()) {
			return sendPacket(SocketUtils.buildRoomCommand(cmd, param),10011);
		}else{
			return false;
		}
	}

	public final boolean sendUpdate(String cmd, int param) {
		if(ensureConnected()) {
			return sendPacket(SocketUtils.buildUpdate(cmd, param),10012);
		}else{
			return false;
		}
	}

	/**
	 * Mirrors the last push setting sent; connect sets it true.
	 */
	private boolean pushEnabled = false;
	/**
	 * Sends only over a healthy socket and only when the value changes. The flag sent is 1 only
	 * when chat notifications are on in the settings and enable is false, e.g. notify on with
	 * enable false sends 1, enable true sends 0. The field changes before the send, so a failed
	 * send still records the new value.
	 */
	public final boolean setPushEnabled(boolean enable) {
		if(isAlive() && pushEnabled != enable) {
			pushEnabled = enable;
			return sendPacket(SocketUtils.buildPushSetting(SettingManager.getInstance().isChatNotifyOn() && !enable ? 1 : 0),10013);
		}else{
			return false;
		}
	}

	/**
	 * This send and those below never reconnect; they return false when isAlive fails. Sending a
	 * heartbeat does not itself refresh lastActiveTime.
	 */
	public final boolean sendHeartbeat() {
		if(isAlive()) {
			return sendPacket(SocketUtils.buildHeartbeat(),10014);
		}else{
			return false;
		}
	}

	public final boolean sendExtendedCommand(String cmd, int param1, long param2, long param3, int param4) {
		if(isAlive()) {
			return sendPacket(SocketUtils.buildExtendedCommand(cmd, param1, param2, param3, param4),10015);
		}else{
			return false;
		}
	}

	public final boolean sendIndexedCommand(String cmd, int param1, int param2) {
		if(isAlive()) {
			return sendPacket(SocketUtils.buildIndexedCommand(cmd, param1, param2),10016);
		}else{
			return false;
		}
	}

	/**
	 * Reads one framed packet and returns its body as UTF-8 text, or an empty string when nothing
	 * was read, the length is out of range, decoding fails or an IOException occurs. Between calls
	 * buffer stays in write mode: position is the count of bytes held, and bytes past the last
	 * packet sit at its start.
	 */
	public final String readPacket(BufferedInputStream inputStream, byte[] bytes) {
		String result;
		try {
			// Bytes of a next packet that came with the last one are handled before reading more.
			int read = buffer.position() >= 48 ? 0
					: inputStream.read(bytes, 0, Math.min(bytes.length, buffer.remaining()));
			// An end of stream, or nothing read with less than a header held, yields an empty
			// string; the reader thread then sleeps.
			if (read < 0 || (read == 0 && buffer.position() < 48)) {
				result = "";
			} else {
				buffer.put(bytes, 0, read);
				if (buffer.position() < 48) {
					// header not complete yet, keep reading
					result = readPacket(inputStream, bytes);
				} else {
					((Buffer) buffer).flip();
					// After the flip position is 0 and limit is the count held, so the header is
					// parsed from the first 48 bytes.
					ByteBuffer source = buffer;
					int start = buffer.position();
					PacketHeader received;
					if (source != null && start >= 0 && source.limit() - start >= 48) {
						source.order(ByteOrder.LITTLE_ENDIAN);
						received = new PacketHeader();
						int saved = source.position();
						((Buffer) source).position(start);
						received.headMagic = source.getInt();
						received.bodyLength = source.getInt();
						received.command = source.getInt();
						received.version = source.get();
						received.encryptFlag = source.get();
						received.compressFlag = source.get();
						received.extFlag = source.get();
						received.sequence = source.getInt();
						received.clientId = source.getInt();
						received.hashMode = source.getInt();
						received.serverId = source.getInt();
						received.reserved = source.getInt();
						received.extraData = new byte[8];
						source.get(received.extraData);
						received.tailMagic = source.getInt();
						((Buffer) source).position(saved);
					} else {
						received = null;
					}
					// a valid packet starts and ends its header with fixed magic values
					if (received != null && received.headMagic == 171360048 && received.tailMagic == 209165644) {
						int bodyLength = received.bodyLength;
						// Rejects negative lengths and any length whose total with the header
						// would pass Integer.MAX_VALUE.
						if (bodyLength < 0 || bodyLength > Integer.MAX_VALUE - 48) {
							((Buffer) buffer).clear();
							return "";
						}
						received.hashMode = QdEncrypt.getInstance().verifyHashMode(received.hashMode);
						// Example: 100 bytes held with bodyLength 30 gives total 78, so the loop
						// below reads nothing and 22 bytes stay for the next call.
						int total = bodyLength + 48;
						((Buffer) buffer).position(buffer.limit());
						((Buffer) buffer).limit(buffer.capacity());
						// Each read asks for at most the bytes still missing, so nothing past this
						// packet is taken here; the buffer grows to exactly the size needed when
						// the packet exceeds its capacity.
						while (buffer.position() < total) {
							int count = inputStream.read(bytes, 0, Math.min(total - buffer.position(), bytes.length));
							if (count < 0) {
								// A stream that ends mid-packet goes to the catch below and yields
								// an empty string.
								throw new IOException("end of stream");
							}
							if (count > 0) {
								int required = buffer.position() + count;
								if (buffer == null) {
									buffer = ByteBuffer.allocate(required);
								} else if (buffer.capacity() < required) {
									ByteBuffer grown = ByteBuffer.allocate(required);
									((Buffer) buffer).flip();
									grown.put(buffer);
									((Buffer) buffer).clear();
									buffer = grown;
								}
								buffer.put(bytes, 0, count);
							}
						}
						// end counts every byte held, including those of later packets taken by
						// the first read.
						int end = buffer.position();
						((Buffer) buffer).position(48);
						((Buffer) buffer).limit(total);
						byte[] body = new byte[bodyLength];
						buffer.get(body, 0, bodyLength);
						// Keeps what follows this packet for the next call.
						((Buffer) buffer).limit(end);
						// With position at total and limit at end, compact moves bytes total..end
						// to the start, e.g. 22 bytes land at 0..22 with position 22.
						buffer.compact();
						((Buffer) buffer).limit(buffer.capacity());
						// Decryption comes before decompression, the reverse of buildPacket.
						if (received.encryptFlag == 1) {
							try {
								body = QdEncrypt.getInstance().decrypt(body, bodyLength);
							} catch (Exception e) {
								e.printStackTrace();
								return "";
							}
						}
						if (received.compressFlag == 1) {
							try {
								body = DisplayUtil.decompress(body);
							} catch (Exception e) {
								e.printStackTrace();
								return "";
							}
						}
						// the next packets sent carry the header received, once it is read
						header = received;
						return new String(body, "UTF-8");
					}
					// Reached when the magic values do not match: every byte held becomes text in
					// the platform charset and the buffer is emptied, so any packet boundary
					// inside is lost.
					byte[] raw = new byte[buffer.remaining()];
					buffer.get(raw);
					result = new String(raw);
					((Buffer) buffer).clear();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	/**
	 * Receive buffer; null after disconnect until the next connect allocates 4 KB.
	 */
	private ByteBuffer buffer;
	/**
	 * Template for outgoing headers, replaced by each header received and nulled by disconnect.
	 */
	private PacketHeader header;
	/**
	 * The current reader thread; connect stops the previous one through its active flag.
	 */
	private SocketReadThread readThread;
	public final boolean sendSync() {
		if(isAlive()) {
			return sendPacket(SocketUtils.buildSync(),10017);
		}else{
			return false;
		}
	}

	public final boolean sendTriple(String cmd1, String cmd2, String cmd3) {
		if(isAlive()) {
			return sendPacket(SocketUtils.buildTriple(cmd1, cmd2, cmd3),10018);
		}else{
			return false;
		}
	}
	
}
