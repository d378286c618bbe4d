// Chat pages of the store stub (loopback only): the private-message inbox and the chat user profile over HTTP, computed from the chat stub's users and rooms.
package com.qd.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers, for the user of the request's session:
 * <ul>
 * <li>Service/AccountInfoService.aspx: qt 1013 the conversations (one a private room of the chat
 * server, newest first, its autoid "r" and the room id), 1014 the messages with the user sendid
 * (a page, oldest first; reading it marks them read), 1015 delete the message autoid (or the
 * conversation "r..."), 1016 delete all private messages, 1017 send content to the user recid
 * (into their private room, so a client showing it gets it on the socket);</li>
 * <li>Service/Api.ashx act 8101 the profile of the user userid (name, group chats, flowers,
 * whether blacklisted), 8102 report the user, 8103 put the user on or off the blacklist
 * (statetype 1 takes them off), 8104 give the user userid a flower (productid; XML reply, as
 * billing's): one of the giver's free flowers of the day, counted for the receiver.</li>
 * </ul>
 * Deleting hides the messages from this user only. Without a known session the answer is 10010.
 */
final class ChatPages implements HttpHandler {

    static final int RESULT_FAILED = 10002;
    static final int RESULT_SESSION_ERROR = 10010;
    /** Free flowers a user may give a day. */
    private static final int FREE_FLOWERS = 3;

    /** Per user: the ids of the private messages they deleted. */
    private final Map<String, Set<Long>> deleted = new HashMap<String, Set<Long>>();
    /** Per user: the users they put on their blacklist. */
    private final Map<String, Set<String>> blacklists = new HashMap<String, Set<String>>();
    /** Per user: who reported them. */
    private final Map<String, Set<String>> reports = new HashMap<String, Set<String>>();
    /** Per user: the flowers they received. */
    private final Map<String, Integer> flowers = new HashMap<String, Integer>();
    /** Per user: the day they last gave flowers and how many they gave that day. */
    private final Map<String, String[]> given = new HashMap<String, String[]>();
    private String base = "";

    private ChatPages() {
    }

    /** Adds the chat pages to the store server. */
    static void register() throws IOException {
        ChatPages pages = new ChatPages();
        pages.base = StoreServer.baseUrl(StoreServer.loadSettings());
        StoreServer.addContext("/Service/AccountInfoService.aspx", pages);
        StoreServer.addActs(pages, "8101", "8102", "8103", "8104");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        try {
            Map<String, String> params = StoreServer.query(exchange.getRequestURI().getRawQuery());
            params.putAll(StoreServer.query(new String(StoreServer.readAll(exchange.getRequestBody()),
                    StandardCharsets.UTF_8)));
            reply = answer(params);
        } catch (JSONException e) {
            reply = NdWriter.error(RESULT_FAILED, "Not sent");
        } catch (RuntimeException e) {
            reply = NdWriter.error(RESULT_FAILED, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private byte[] answer(Map<String, String> params) throws JSONException {
        Accounts.User account = Accounts.sessionUser(params.get("sessionid"));
        ChatServer chat = ChatServer.running();
        if ("8104".equals(params.get("act")) && chat != null) {
            synchronized (chat) {
                synchronized (this) {
                    return gift(chat, account, String.valueOf(params.get("userid")), params.get("productid"));
                }
            }
        }
        if (account == null || chat == null) {
            return NdWriter.error(RESULT_SESSION_ERROR, "Your login has expired, please log in again");
        }
        synchronized (chat) {
            synchronized (this) {
                ChatServer.User me = chat.user(account.id, account.nickName);
                String qt = String.valueOf(params.get("qt"));
                String act = String.valueOf(params.get("act"));
                if ("1013".equals(qt)) {
                    return conversations(chat, me, number(params.get("pi"), 1), number(params.get("ps"), 20));
                } else if ("1014".equals(qt)) {
                    return thread(chat, me, params.get("sendid"), number(params.get("pi"), 1), number(params.get("ps"), 50));
                } else if ("1015".equals(qt)) {
                    return delete(chat, me, String.valueOf(params.get("autoid")));
                } else if ("1016".equals(qt)) {
                    for (ChatServer.Room room : privateRooms(chat, me)) {
                        hide(me, room);
                    }
                    return done();
                } else if ("1017".equals(qt)) {
                    return send(chat, me, params.get("recid"), params.get("content"));
                } else if ("8101".equals(act)) {
                    return profile(chat, me, String.valueOf(params.get("userid")));
                } else if ("8102".equals(act)) {
                    set(reports, String.valueOf(params.get("userid"))).add(me.id);
                    return done();
                } else if ("8103".equals(act)) {
                    Set<String> blacklist = set(blacklists, me.id);
                    String other = String.valueOf(params.get("userid"));
                    if ("1".equals(params.get("statetype"))) {
                        blacklist.remove(other);
                    } else {
                        blacklist.add(other);
                    }
                    return done();
                }
                return NdWriter.error(RESULT_FAILED, "Unknown request");
            }
        }
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static <T> Set<T> set(Map<String, Set<T>> sets, String key) {
        Set<T> set = sets.get(key);
        if (set == null) {
            set = new HashSet<T>();
            sets.put(key, set);
        }
        return set;
    }

    /** The private rooms of the user, in the order they were opened. */
    private static List<ChatServer.Room> privateRooms(ChatServer chat, ChatServer.User me) {
        List<ChatServer.Room> mine = new ArrayList<ChatServer.Room>();
        for (ChatServer.Room room : chat.rooms.values()) {
            if (!room.isGroup() && room.members.contains(me.id)) {
                mine.add(room);
            }
        }
        return mine;
    }

    /** The messages of the room the user hasn't deleted, oldest first. */
    private List<ChatServer.Message> visible(ChatServer.Room room, ChatServer.User me) {
        Set<Long> hidden = set(deleted, me.id);
        List<ChatServer.Message> messages = new ArrayList<ChatServer.Message>();
        for (ChatServer.Message message : room.messages) {
            if (!hidden.contains(message.id)) {
                messages.add(message);
            }
        }
        return messages;
    }

    private void hide(ChatServer.User me, ChatServer.Room room) {
        for (ChatServer.Message message : room.messages) {
            set(deleted, me.id).add(message.id);
        }
    }

    private static ChatServer.User other(ChatServer chat, ChatServer.Room room, ChatServer.User me) {
        for (String id : room.members) {
            if (!id.equals(me.id)) {
                return chat.users.get(id);
            }
        }
        return me;
    }

    private byte[] conversations(ChatServer chat, ChatServer.User me, int page, int pageSize) {
        List<ChatServer.Room> rooms = new ArrayList<ChatServer.Room>();
        for (ChatServer.Room room : privateRooms(chat, me)) {
            if (!visible(room, me).isEmpty()) {
                rooms.add(room);
            }
        }
        // the conversation with the newest message first
        java.util.Collections.sort(rooms, new java.util.Comparator<ChatServer.Room>() {
            @Override
            public int compare(ChatServer.Room a, ChatServer.Room b) {
                return Long.compare(b.messages.get(b.messages.size() - 1).id, a.messages.get(a.messages.size() - 1).id);
            }
        });
        List<NdWriter> entries = new ArrayList<NdWriter>();
        for (int i = (page - 1) * pageSize; i >= 0 && i < rooms.size() && entries.size() < pageSize; i++) {
            ChatServer.Room room = rooms.get(i);
            List<ChatServer.Message> messages = visible(room, me);
            ChatServer.Message last = messages.get(messages.size() - 1);
            Integer unread = me.unread.get(room.id);
            entries.add(entry(chat, "r" + room.id, last, other(chat, room, me), me, unread == null ? 0 : unread));
        }
        return page(rooms.size(), pageSize, page, entries);
    }

    private byte[] thread(ChatServer chat, ChatServer.User me, String otherId, int page, int pageSize) {
        ChatServer.User other = otherId == null ? null : chat.users.get(otherId);
        List<NdWriter> entries = new ArrayList<NdWriter>();
        int total = 0;
        if (other != null && other != me) {
            ChatServer.Room room = chat.privateRoom(me, other);
            me.unread.remove(room.id);
            List<ChatServer.Message> messages = visible(room, me);
            total = messages.size();
            // page 1 is the newest messages; each page lists its messages oldest first
            int end = Math.max(0, total - (page - 1) * pageSize);
            for (int i = Math.max(0, end - pageSize); i < end; i++) {
                ChatServer.Message message = messages.get(i);
                entries.add(entry(chat, String.valueOf(message.id), message, other, me, 0));
            }
        }
        return page(total, pageSize, page, entries);
    }

    private byte[] delete(ChatServer chat, ChatServer.User me, String autoId) {
        for (ChatServer.Room room : privateRooms(chat, me)) {
            if (autoId.equals("r" + room.id)) {
                hide(me, room);
                return done();
            }
            for (ChatServer.Message message : room.messages) {
                if (autoId.equals(String.valueOf(message.id))) {
                    set(deleted, me.id).add(message.id);
                    return done();
                }
            }
        }
        return NdWriter.error(RESULT_FAILED, "No such message");
    }

    private byte[] send(ChatServer chat, ChatServer.User me, String toId, String content) throws JSONException {
        Accounts.User account = toId == null ? null : Accounts.userById(toId);
        ChatServer.User other = toId == null ? null
                : chat.users.containsKey(toId) || account == null ? chat.users.get(toId) : chat.user(toId, account.nickName);
        if (other == null || other == me || content == null || content.trim().isEmpty()) {
            return NdWriter.error(RESULT_FAILED, "Not sent");
        }
        if (set(blacklists, other.id).contains(me.id)) {
            return NdWriter.error(RESULT_FAILED, "You are on this user's blacklist");
        }
        chat.post(chat.privateRoom(me, other), me, content, null);
        return done();
    }

    private byte[] profile(ChatServer chat, ChatServer.User me, String userId) {
        Accounts.User account = Accounts.userById(userId);
        ChatServer.User user = chat.users.get(userId);
        if (account == null && user == null) {
            return NdWriter.error(RESULT_FAILED, "No such user");
        }
        String name = account != null ? account.nickName : user.name;
        NdWriter w = new NdWriter().writeString(name).writeString(avatar(userId));
        // type 1: the group chats the user is in
        List<ChatServer.Room> groups = new ArrayList<ChatServer.Room>();
        for (ChatServer.Room room : chat.rooms.values()) {
            if (room.isGroup() && room.members.contains(userId)) {
                groups.add(room);
            }
        }
        w.writeInt(groups.isEmpty() ? 0 : 1);
        if (!groups.isEmpty()) {
            w.recordBegin().writeString("Group chats").writeString("").writeInt(groups.size());
            for (ChatServer.Room room : groups) {
                w.recordBegin().writeInt64(Long.parseLong(room.id)).writeString(room.name)
                        .writeStrings("", "", "", "").writeInt(room.type).recordEnd();
            }
            w.recordEnd();
        }
        // type 2: no reading records are kept here
        w.writeInt(0);
        boolean self = userId.equals(me.id);
        w.writeInt(self ? 1 : 0).writeString("");
        Integer received = flowers.get(userId);
        w.writeInt(self ? 0 : freeLeft(me.id)).writeInt(received == null ? 0 : received);
        w.writeString(avatar(me.id)).writeString("");
        w.writeInt(1).recordBegin().writeInt(1).writeString("Flower").writeString("Free")
                .writeInt(freeLeft(me.id)).writeInt(1).writeString("").writeInt(1).writeString("flower")
                .writeString("").recordEnd();
        // where the gift request goes, naming the receiver
        w.writeString(base + "Service/Api.ashx?act=8104&userid=" + userId);
        w.writeString("Send flowers to " + name).writeString("");
        w.writeInt(set(blacklists, me.id).contains(userId) ? 1 : 0).writeInt(self ? 1 : 0);
        w.writeInt(0).writeInt(0);
        return success(w);
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
    }

    /** The free flowers the user may still give today. */
    private int freeLeft(String userId) {
        String[] day = given.get(userId);
        return day == null || !day[0].equals(today()) ? FREE_FLOWERS : FREE_FLOWERS - Integer.parseInt(day[1]);
    }

    /** A flower from the session's user to another user: one of the giver's free flowers of the day (none is sold here). */
    private byte[] gift(ChatServer chat, Accounts.User giver, String userId, String productId) {
        Accounts.User account = Accounts.userById(userId);
        ChatServer.User user = chat.users.get(userId);
        String answer;
        if (giver == null) {
            answer = "<code>4</code><description>Your login has expired, please log in again</description>";
        } else if (account == null && user == null || userId.equals(giver.id) || !"flower".equals(productId)) {
            answer = "<code>1</code><description>No such gift</description>";
        } else if (freeLeft(giver.id) <= 0) {
            answer = "<code>1</code><description>No free flowers left today</description>";
        } else {
            given.put(giver.id, new String[] {today(), String.valueOf(FREE_FLOWERS - freeLeft(giver.id) + 1)});
            Integer received = flowers.get(userId);
            flowers.put(userId, received == null ? 1 : received + 1);
            // code 12: a notice the user only reads (nothing is bought or downloaded)
            answer = "<code>12</code><description>You gave " + escape(account != null ? account.nickName : user.name)
                    + " a flower: " + flowers.get(userId) + " received so far</description>";
        }
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><resultState>" + answer + "</resultState></root>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private String avatar(String userId) {
        Accounts.User account = Accounts.userById(userId);
        return account != null && account.avatar != null ? base + "avatar/" + userId + ".jpg" : "";
    }

    /** A message as the inbox lists it; otherUser is the other side of its conversation. */
    private NdWriter entry(ChatServer chat, String autoId, ChatServer.Message message, ChatServer.User otherUser,
            ChatServer.User me, int unread) {
        ChatServer.User sender = chat.users.get(message.userId);
        ChatServer.User receiver = sender == me ? otherUser : me;
        String time = message.time;
        NdWriter w = new NdWriter().recordBegin();
        w.writeStrings(autoId, sender.id, sender.name, avatar(sender.id), receiver.id, receiver.name,
                avatar(receiver.id), message.text, unread > 0 && sender != me ? "1" : "0", time,
                String.valueOf(unread), time.substring(11, 16));
        w.writeInt(0);
        return w.recordEnd();
    }

    /** An NdMessageData body: the page information, then the entries. */
    private static byte[] page(int total, int pageSize, int page, List<NdWriter> entries) {
        NdWriter w = new NdWriter().writeInt(1).recordBegin().writeInt(1).recordBegin();
        w.writeInt(1).recordBegin().writeInt(total).writeInt(pageSize).writeInt(page)
                .writeInt(Math.max(1, (total + pageSize - 1) / pageSize)).recordEnd();
        w.writeInt(entries.size());
        for (NdWriter entry : entries) {
            w.writeRaw(entry);
        }
        w.recordEnd().recordEnd();
        w.writeInt(0).writeInt(0);
        return w.toReply(NdWriter.RESULT_SUCCESS, "");
    }

    private static byte[] done() {
        return success(new NdWriter());
    }

    /** A reply of a SuperByteNdData: no reload span, then the fields. */
    private static byte[] success(NdWriter fields) {
        NdWriter w = new NdWriter().writeInt(1);
        w.recordBegin().writeInt(0).writeRaw(fields).recordEnd();
        w.writeInt(0).writeInt(0);
        return w.toReply(NdWriter.RESULT_SUCCESS, "");
    }
}
