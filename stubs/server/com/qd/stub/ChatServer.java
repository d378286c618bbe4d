// The chat stub server: a small stand-in for the app's chat socket on this machine (loopback only). It keeps rooms and members and relays messages between the connected clients.
package com.qd.stub;

import com.qd.smreader.zone.novelzone.NativeEncrypt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Speaks the app's framing (a 48-byte little-endian header, then the body: JSON, compressed, then
 * passed through the encryption stand-in) on the host and chat.port of server.properties. A
 * client's commands (10001-10018, in "actionid") are answered with the action ids the app
 * dispatches (20001-20018). Rooms: the room of a book (made on first request), private rooms
 * between two users, and the room with the official account (user 59).
 */
public final class ChatServer {

    static final int HEAD_MAGIC = 171360048;
    static final int TAIL_MAGIC = 209165644;
    /** The official account of the app's private-chat button. */
    static final String OFFICIAL_ID = "59";
    private static final int PAGE = 20;

    private static ChatServer instance;

    private final ServerSocket serverSocket;
    final Map<String, User> users = new HashMap<String, User>();
    final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
    private final Properties bookTitles;
    private long nextMessageId = 1;
    private int nextRoomId = 100;

    static final class User {
        final String id;
        String name;
        int vip;
        Connection connection;
        final Map<String, Integer> unread = new HashMap<String, Integer>();
        final Set<String> hiddenRooms = new HashSet<String>();

        User(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static final class Message {
        long id;
        String userId;
        String text;
        String time;
        String referUserId = "0";
        String referUserName = "";
        JSONObject attachment;
    }

    static final class Room {
        final String id;
        final int type;
        final String name;
        final long resId;
        final Set<String> members = new LinkedHashSet<String>();
        final List<Message> messages = new ArrayList<Message>();
        final Map<String, String> signDays = new HashMap<String, String>();
        final Set<String> reports = new HashSet<String>();

        Room(String id, int type, String name, long resId) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.resId = resId;
        }

        boolean isGroup() {
            return type == 0 || type == 3;
        }
    }

    private ChatServer(ServerSocket serverSocket, Properties bookTitles) {
        this.serverSocket = serverSocket;
        this.bookTitles = bookTitles;
        users.put(OFFICIAL_ID, new User(OFFICIAL_ID, "SMReader"));
    }

    /** Starts the server once on the chat port of server.properties; later calls do nothing. */
    public static synchronized void start() {
        if (instance != null) {
            return;
        }
        try {
            Properties settings = StoreServer.loadSettings();
            int port = Integer.parseInt(settings.getProperty("chat.port").trim());
            final ServerSocket socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            final ChatServer server = new ChatServer(socket, loadBookTitles());
            instance = server;
            Thread acceptor = new Thread("chat-stub-accept") {
                @Override
                public void run() {
                    server.acceptLoop(socket);
                }
            };
            acceptor.setDaemon(true);
            acceptor.start();
        } catch (IOException e) {
            throw new IllegalStateException("chat stub cannot start", e);
        }
    }

    /** The server started by start(), or null; its rooms and users are guarded by its lock. */
    static synchronized ChatServer running() {
        return instance;
    }

    /** The titles of the store's books by id, to name their rooms; empty without the catalogue. */
    private static Properties loadBookTitles() {
        Properties titles = new Properties();
        try {
            File dir = new File(".").getCanonicalFile();
            String given = System.getProperty("stub.data");
            File catalog = given != null ? new File(given, "catalog.txt") : null;
            while (catalog == null && dir != null) {
                File candidate = new File(dir, "stubs/server/data/catalog.txt");
                if (candidate.isFile()) {
                    catalog = candidate;
                }
                dir = dir.getParentFile();
            }
            if (catalog != null && catalog.isFile()) {
                for (String line : java.nio.file.Files.readAllLines(catalog.toPath(), StandardCharsets.UTF_8)) {
                    String[] fields = line.split("\\|");
                    if (!line.startsWith("#") && fields.length > 1) {
                        titles.setProperty(fields[0].trim(), fields[1].trim());
                    }
                }
            }
        } catch (IOException e) {
            // rooms are then named by their book id
        }
        return titles;
    }

    private void acceptLoop(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                client.setTcpNoDelay(true);
                Connection connection = new Connection(client);
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                // server closed
            }
        }
    }

    // ---- framing ----

    /** Reads one packet and returns its JSON body; null at the end of the stream. */
    public static JSONObject readFrame(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] head = new byte[48];
        try {
            data.readFully(head);
        } catch (java.io.EOFException e) {
            return null;
        }
        ByteBuffer header = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
        int headMagic = header.getInt(0);
        int bodyLength = header.getInt(4);
        byte encryptFlag = header.get(13);
        byte compressFlag = header.get(14);
        int tailMagic = header.getInt(44);
        if (headMagic != HEAD_MAGIC || tailMagic != TAIL_MAGIC || bodyLength < 0) {
            throw new IOException("not a chat packet");
        }
        byte[] body = new byte[bodyLength];
        data.readFully(body);
        if (encryptFlag == 1) {
            body = NativeEncrypt.decrypt(body, body.length);
        }
        if (compressFlag == 1) {
            body = inflate(body);
        }
        try {
            return new JSONObject(new String(body, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad chat body", e);
        }
    }

    /** Writes one packet: the JSON compressed and passed through the encryption stand-in. */
    public static void writeFrame(OutputStream out, int command, JSONObject json) throws IOException {
        byte[] body = deflate(json.toString().getBytes(StandardCharsets.UTF_8));
        body = NativeEncrypt.encrypt(body, body.length);
        ByteBuffer header = ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(HEAD_MAGIC).putInt(body.length).putInt(command);
        header.put((byte) 1).put((byte) 1).put((byte) 1).put((byte) 0);
        header.putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).putLong(0L).putInt(TAIL_MAGIC);
        out.write(header.array());
        out.write(body);
        out.flush();
    }

    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    private static byte[] inflate(byte[] data) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IOException("bad chat body", e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    // ---- one client ----

    private final class Connection extends Thread {
        private final Socket socket;
        private final OutputStream out;
        private User user;
        /** The room the client shows. */
        private String viewing;

        Connection(Socket socket) throws IOException {
            super("chat-stub-client");
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        @Override
        public void run() {
            try {
                InputStream in = socket.getInputStream();
                JSONObject request;
                while ((request = readFrame(in)) != null) {
                    synchronized (ChatServer.this) {
                        handle(this, request);
                    }
                }
            } catch (IOException e) {
                // the client went away
            } catch (JSONException e) {
                // a body without the fields of its command ends the session
            } finally {
                synchronized (ChatServer.this) {
                    if (user != null && user.connection == this) {
                        user.connection = null;
                    }
                }
                close();
            }
        }

        void send(int actionId, JSONObject json) {
            try {
                json.put("actionid", actionId);
                synchronized (out) {
                    writeFrame(out, actionId, json);
                }
            } catch (Exception e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // closed anyway
            }
        }
    }

    // ---- commands ----

    private void handle(Connection connection, JSONObject request) throws JSONException {
        int command = request.getInt("actionid");
        if (command == 10001) {
            handshake(connection, request);
            return;
        }
        User me = connection.user;
        if (me == null) {
            connection.send(20011, new JSONObject().put("orginactionid", command).put("message", "Please log in to chat"));
            return;
        }
        String roomId = request.optString("roomid", "");
        Room room = rooms.get(roomId);
        switch (command) {
        case 10002:
            me.connection = null;
            connection.close();
            break;
        case 10003: // join
            if (room == null) {
                refuse(connection, command, roomId, "No such room");
            } else {
                room.members.add(me.id);
                me.hiddenRooms.remove(room.id);
                connection.send(20001, new JSONObject().put("roomid", room.id));
                pushSystem(room, me.name + " joined the group chat", me);
            }
            break;
        case 10004: // leave, and drop from the room list
            if (room != null) {
                if (room.isGroup()) {
                    room.members.remove(me.id);
                    pushSystem(room, me.name + " left the group chat", me);
                }
                me.hiddenRooms.add(room.id);
                me.unread.remove(room.id);
            }
            connection.send(20002, new JSONObject().put("roomid", roomId));
            break;
        case 10005: // enter and load
            if (room == null) {
                refuse(connection, command, roomId, "No such room");
            } else {
                connection.viewing = room.id;
                me.unread.remove(room.id);
                connection.send(20003, history(room, me, 10005, request.optLong("lastreadmessageid"), 0));
            }
            break;
        case 10006: // send
            if (room == null || !room.members.contains(me.id)) {
                connection.send(20011, new JSONObject().put("orginactionid", 10006).put("clientsign1", roomId)
                        .put("clientsign2", request.optString("sendtag")).put("message", "Join the group chat to speak"));
            } else {
                Message message = post(room, me, request.optString("message"), null);
                connection.send(20008, new JSONObject().put("roomid", room.id)
                        .put("sendtag", request.optString("sendtag")).put("messageid", message.id)
                        .put("sendtime", message.time));
            }
            break;
        case 10007: // the room of a book
            bookRoom(connection, me, request.optString("resid"));
            break;
        case 10008: // no longer shown
            if (roomId.equals(connection.viewing)) {
                connection.viewing = null;
            }
            break;
        case 10009:
            connection.send(20004, new JSONObject().put("chatinfos", roomList(me, false)));
            break;
        case 10010:
            privateRoom(connection, me, request.optString("touserid"));
            break;
        case 10011: // older messages
            if (room == null) {
                refuse(connection, command, roomId, "No such room");
            } else {
                connection.send(20003, history(room, me, 10011, 0, request.optLong("messageid")));
            }
            break;
        case 10012: // sign in
            sign(connection, me, room, roomId);
            break;
        case 10013:
            break;
        case 10014:
        case 10017:
            if (command == 10017) {
                connection.send(20017, new JSONObject().put("chatinfos", roomList(me, true)));
            } else {
                sendUnread(me);
            }
            break;
        case 10015: // report
            String key = me.id + "/" + request.optLong("messageid");
            boolean first = room != null && room.reports.add(key);
            connection.send(20014, new JSONObject().put("roomid", roomId).put("issucceed", first));
            break;
        case 10016:
            members(connection, room, roomId, request.optInt("offset"), request.optInt("pagesize", PAGE));
            break;
        case 10018: // share a book into a room
            if (room != null && room.members.contains(me.id)) {
                String resId = request.optString("resid");
                JSONObject attachment = new JSONObject().put("resid", parseLong(resId))
                        .put("resname", request.optString("resname")).put("resimg", "")
                        .put("introduce", "").put("href", "").put("author", "");
                post(room, me, "", attachment);
            }
            break;
        default:
            break;
        }
    }

    private void refuse(Connection connection, int command, String roomId, String message) throws JSONException {
        connection.send(20011, new JSONObject().put("orginactionid", command).put("roomid", roomId).put("message", message));
    }

    private void handshake(Connection connection, JSONObject request) throws JSONException {
        String userId = request.optString("userid", "");
        if (userId.isEmpty() || "0".equals(userId)) {
            connection.send(20011, new JSONObject().put("orginactionid", 10001).put("message", "Please log in to chat"));
            return;
        }
        User user = users.get(userId);
        if (user == null) {
            user = new User(userId, userId);
            users.put(userId, user);
        }
        String name = request.optString("username", "");
        if (!name.isEmpty()) {
            user.name = name;
        }
        user.vip = request.optInt("viplevel");
        Connection old = user.connection;
        user.connection = connection;
        connection.user = user;
        if (old != null && old != connection) {
            old.send(20010, new JSONObject().put("message", "Your account has signed in elsewhere"));
            old.user = null;
            old.close();
        }
        sendUnread(user);
    }

    private void sendUnread(User user) throws JSONException {
        if (user.connection == null) {
            return;
        }
        int total = 0;
        for (int count : user.unread.values()) {
            total += count;
        }
        user.connection.send(20007, new JSONObject().put("unreadmessagecount", total)
                .put("hasunreadinfo", total > 0 ? 1 : 0));
    }

    private void bookRoom(Connection connection, User me, String resId) throws JSONException {
        long bookId = parseLong(resId);
        Room room = null;
        for (Room candidate : rooms.values()) {
            if (candidate.type == 0 && candidate.resId == bookId) {
                room = candidate;
            }
        }
        if (room == null) {
            String title = bookTitles.getProperty(String.valueOf(bookId), "Book " + bookId);
            room = new Room(String.valueOf(nextRoomId++), 0, "Readers of " + title, bookId);
            rooms.put(room.id, room);
        }
        Integer unread = me.unread.get(room.id);
        connection.send(20006, new JSONObject().put("resid", bookId).put("roomid", room.id)
                .put("usercount", room.members.size()).put("unreadmessagecount", unread == null ? 0 : unread)
                .put("roomname", room.name));
    }

    private void privateRoom(Connection connection, User me, String toUserId) throws JSONException {
        User other = users.get(toUserId);
        if (toUserId.isEmpty() || toUserId.equals(me.id) || other == null) {
            connection.send(20011, new JSONObject().put("orginactionid", 10010)
                    .put("message", other == null ? "No such user" : "You cannot chat with yourself"));
            return;
        }
        Room room = privateRoom(me, other);
        me.hiddenRooms.remove(room.id);
        connection.send(20009, new JSONObject().put("roomid", room.id).put("roomtype", room.type));
    }

    /** The room of the private chat of two users (type 2 with the official account), made on first use. */
    Room privateRoom(User me, User other) {
        int type = OFFICIAL_ID.equals(other.id) ? 2 : 1;
        for (Room candidate : rooms.values()) {
            if (candidate.type == type && candidate.members.contains(me.id) && candidate.members.contains(other.id)) {
                return candidate;
            }
        }
        Room room = new Room(String.valueOf(nextRoomId++), type, "", 0);
        room.members.add(me.id);
        room.members.add(other.id);
        rooms.put(room.id, room);
        return room;
    }

    /** The user with that id; one the server hasn't seen yet is added under the given name. */
    User user(String id, String name) {
        User user = users.get(id);
        if (user == null) {
            user = new User(id, name == null || name.isEmpty() ? id : name);
            users.put(id, user);
        }
        return user;
    }

    private void sign(Connection connection, User me, Room room, String roomId) throws JSONException {
        if (room == null || !room.isGroup() || !room.members.contains(me.id)) {
            refuse(connection, 10012, roomId, "Join the group chat to sign in");
            return;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        boolean already = today.equals(room.signDays.put(me.id, today));
        int signed = 0;
        for (String day : room.signDays.values()) {
            if (today.equals(day)) {
                signed++;
            }
        }
        connection.send(20013, new JSONObject().put("roomid", room.id).put("signstatus", already ? 0 : 1)
                .put("signmsg", (already ? "You have signed in today" : "Signed in") + ", " + signed
                        + " member(s) signed in today"));
    }

    private void members(Connection connection, Room room, String roomId, int offset, int pageSize)
            throws JSONException {
        JSONArray list = new JSONArray();
        List<String> ids = room == null ? new ArrayList<String>() : new ArrayList<String>(room.members);
        for (int i = Math.max(offset, 0); i < ids.size() && list.length() < pageSize; i++) {
            User user = users.get(ids.get(i));
            list.put(new JSONObject().put("userid", parseLong(user.id)).put("username", user.name)
                    .put("userpictureurl", "").put("viplevel", user.vip));
        }
        connection.send(20015, new JSONObject().put("roomid", roomId).put("users", list)
                .put("isend", Math.max(offset, 0) + pageSize >= ids.size()));
    }

    /** Keeps a message and hands it on: to the clients showing the room, and as unread to the other members. */
    Message post(Room room, User sender, String text, JSONObject attachment) throws JSONException {
        Message message = new Message();
        message.id = nextMessageId++;
        message.userId = sender.id;
        message.text = text;
        message.time = now();
        message.attachment = attachment;
        for (String memberId : room.members) {
            User member = users.get(memberId);
            if (member != null && !member.id.equals(sender.id) && text.contains("@" + member.name)) {
                message.referUserId = member.id;
                message.referUserName = member.name;
            }
        }
        room.messages.add(message);
        JSONObject push = messageJson(message).put("roomid", room.id).put("username", sender.name)
                .put("userpictureurl", "").put("messagetype", 0).put("usercount", room.members.size())
                .put("lastreadinfo", "").put("viplevel", sender.vip);
        Set<User> told = new HashSet<User>();
        for (User user : users.values()) {
            if (user == sender || user.connection == null || !room.id.equals(user.connection.viewing)) {
                continue;
            }
            user.connection.send(20005, new JSONObject(push.toString()));
            told.add(user);
        }
        for (String memberId : room.members) {
            User member = users.get(memberId);
            if (member == null || member == sender || told.contains(member)) {
                continue;
            }
            Integer count = member.unread.get(room.id);
            member.unread.put(room.id, count == null ? 1 : count + 1);
            member.hiddenRooms.remove(room.id);
            sendUnread(member);
        }
        return message;
    }

    /** A system line (messagetype 1) for the clients that show the room. */
    private void pushSystem(Room room, String text, User about) throws JSONException {
        for (User user : users.values()) {
            if (user == about || user.connection == null || !room.id.equals(user.connection.viewing)) {
                continue;
            }
            JSONObject push = new JSONObject().put("roomid", room.id).put("userid", 0).put("messageid", 0)
                    .put("message", text).put("sendtime", now()).put("referuserid", 0).put("referusername", "")
                    .put("isrichmodemessage", false).put("attachment", new JSONArray()).put("messagetype", 1)
                    .put("usercount", room.members.size()).put("lastreadinfo", "");
            user.connection.send(20005, push);
        }
    }

    /**
     * The 20003 answer: the latest page (or what came after lastReadId), or with beforeId the page
     * before it, with the users who wrote them and whether older messages exist.
     */
    private JSONObject history(Room room, User me, int origin, long lastReadId, long beforeId) throws JSONException {
        int end = room.messages.size();
        if (beforeId > 0) {
            end = 0;
            while (end < room.messages.size() && room.messages.get(end).id < beforeId) {
                end++;
            }
        }
        int start = Math.max(0, end - PAGE);
        if (beforeId <= 0 && lastReadId > 0) {
            int afterRead = start;
            while (afterRead < end && room.messages.get(afterRead).id <= lastReadId) {
                afterRead++;
            }
            start = Math.max(afterRead, end - PAGE * 2 - 10);
        }
        JSONArray messages = new JSONArray();
        Set<String> authors = new LinkedHashSet<String>();
        authors.add(me.id);
        Message referMe = null;
        for (int i = start; i < end; i++) {
            Message message = room.messages.get(i);
            messages.put(messageJson(message));
            authors.add(message.userId);
            if (me.id.equals(message.referUserId) && message.id > lastReadId) {
                referMe = message;
            }
        }
        if (origin == 10005) {
            authors.addAll(room.members);
        }
        JSONArray userList = new JSONArray();
        for (String id : authors) {
            User user = users.get(id);
            if (user == null) {
                continue;
            }
            boolean member = !room.isGroup() || room.members.contains(id);
            userList.put(new JSONObject().put("userid", parseLong(id)).put("username", user.name)
                    .put("userpictureurl", "").put("islooker", member ? 0 : 1)
                    .put("isonline", user.connection != null ? 1 : 0).put("iscurrentuser", user == me ? 1 : 0)
                    .put("lastreadinfo", "").put("viplevel", user.vip));
        }
        JSONObject json = new JSONObject().put("orginactionid", origin).put("roomid", room.id)
                .put("isshowmore", start > 0 ? 1 : 0).put("usercount", room.members.size())
                .put("refermeuserid", referMe == null ? 0 : parseLong(referMe.userId))
                .put("refermeusername", referMe == null ? "" : users.get(referMe.userId).name)
                .put("refermemessageid", referMe == null ? 0 : referMe.id)
                .put("users", userList).put("messages", messages);
        if (room.isGroup()) {
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            json.put("signmsginfos", new JSONArray().put(new JSONObject()
                    .put("loadsignmsg", "Sign in to the group chat today")
                    .put("issign", today.equals(room.signDays.get(me.id)) ? 1 : 0)));
        }
        return json;
    }

    private JSONObject messageJson(Message message) throws JSONException {
        JSONArray attachment = new JSONArray();
        if (message.attachment != null) {
            attachment.put(message.attachment);
        }
        return new JSONObject().put("userid", parseLong(message.userId)).put("messageid", message.id)
                .put("message", message.text).put("sendtime", message.time)
                .put("referuserid", parseLong(message.referUserId)).put("referusername", message.referUserName)
                .put("isrichmodemessage", false).put("state", 0).put("attachment", attachment);
    }

    /**
     * The rooms the user belongs to (groupsOnly: the group rooms, for sharing), last message first.
     */
    private JSONArray roomList(User me, boolean groupsOnly) throws JSONException {
        List<Room> mine = new ArrayList<Room>();
        for (Room room : rooms.values()) {
            if (room.members.contains(me.id) && !me.hiddenRooms.contains(room.id) && (!groupsOnly || room.isGroup())) {
                mine.add(room);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            Room room = mine.get(i);
            String name = room.name;
            if (!room.isGroup()) {
                for (String id : room.members) {
                    if (!id.equals(me.id)) {
                        name = users.get(id).name;
                    }
                }
            }
            Message last = room.messages.isEmpty() ? null : room.messages.get(room.messages.size() - 1);
            String referMe = "";
            Integer unread = me.unread.get(room.id);
            if (last != null && unread != null && me.id.equals(last.referUserId)) {
                referMe = users.get(last.userId).name;
            }
            list.put(new JSONObject().put("roomid", room.id).put("roomtype", room.type).put("roompictureurl", "")
                    .put("roomname", name).put("lastmessage", last == null ? "" : last.text)
                    .put("lastmessagetime", last == null ? "" : last.time).put("refermeusername", referMe)
                    .put("unreadmessagecount", unread == null ? 0 : unread));
        }
        return list;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
