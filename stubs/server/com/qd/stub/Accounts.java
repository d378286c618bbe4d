// Sign-in stand-in of the store stub (loopback only): users it registers, log in by name and password or by an SMS code, sessions, phone binding and profile edits.
package com.qd.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers, in the formats the app parses:
 * <ul>
 * <li>Service/GetResourceData.aspx (XML): qt=6044 a free name to register, qt=604 register;</li>
 * <li>Service/Api.ashx (Nd): act 6011 log in (a device that sends no account name gets its own
 * account), 2001 personal data, 2002 account rows, 2003 bind a phone, 2004 complete the profile,
 * 2005 send a verification code, 2006 invite code, 2007 change the password, 2008 profile upload
 * (multipart; XML reply), 2027/2028 the offer to bind a phone (a server pop-up), 2010 the
 * purchases (none: nothing is paid);</li>
 * <li>avatar/&lt;user id&gt;.jpg: the uploaded avatar.</li>
 * </ul>
 * A request with a session id the stand-in doesn't know (or one that {@link #expireSessions()}
 * ended) is answered 10010: the login has expired. Third-party logins are refused.
 */
public final class Accounts implements HttpHandler {

    static final int RESULT_ACTION_ERROR = 10002;
    static final int RESULT_LOGIN_ERROR = 10003;
    static final int RESULT_SESSION_ERROR = 10010;
    /** The key the app encrypts an SMS code, and a password it changes, with before it sends them. */
    private static final String CODE_KEY = "n7=7=7d";
    /** The key the app encrypts a password with to register and log in. */
    private static final String PASSWORD_KEY = "YOUR_PASSWORD_KEY";

    private static final Accounts INSTANCE = new Accounts();

    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, String> codes = new HashMap<String, String>();
    /** The account of each device (its mobile key) that logged in without an account name. */
    private final Map<String, String> devices = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1001;
    private String base = "";

    static final class User {
        final String id;
        final String name;
        String password;
        String nickName;
        String phone = "";
        String token;
        String loginToken;
        int sex;
        byte[] avatar;
        /** The mission's photos received, whether its coins were given, and the mission coins (Pages). */
        int photos;
        boolean rewarded;
        int coins;

        User(String id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
            this.nickName = name;
        }
    }

    private Accounts() {
    }

    /** Adds the sign-in requests to the store server. */
    public static void register() throws IOException {
        INSTANCE.base = StoreServer.baseUrl(StoreServer.loadSettings());
        StoreServer.addContext("/Service/GetResourceData.aspx", INSTANCE);
        StoreServer.addContext("/avatar/", INSTANCE);
        StoreServer.addActs(INSTANCE, "6011", "2001", "2002", "2003", "2004", "2005", "2006", "2007", "2008",
                "2027", "2028", "2010");
    }

    /** The verification code last sent to the phone number (what the user reads in the SMS), or null. */
    public static String codeSentTo(String phone) {
        synchronized (INSTANCE) {
            return INSTANCE.codes.get(phone);
        }
    }

    /** Ends every session, as the server does when logins time out. */
    public static void expireSessions() {
        synchronized (INSTANCE) {
            INSTANCE.sessions.clear();
        }
    }

    /** Whether the session id is one of a logged-in user (for the other stand-ins' guarded requests). */
    static boolean isLoggedIn(String sessionId) {
        synchronized (INSTANCE) {
            return sessionId != null && INSTANCE.sessions.containsKey(sessionId);
        }
    }

    /** The user a session id belongs to (for the other stand-ins' pages of the logged-in user), or null. */
    static User sessionUser(String sessionId) {
        synchronized (INSTANCE) {
            String name = sessionId == null ? null : INSTANCE.sessions.get(sessionId);
            return name == null ? null : INSTANCE.users.get(name);
        }
    }

    /** The registered user with that id, or null. */
    static User userById(String id) {
        synchronized (INSTANCE) {
            return INSTANCE.byId(id);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().toLowerCase(Locale.US);
            Map<String, String> params = StoreServer.query(exchange.getRequestURI().getRawQuery());
            byte[] body = StoreServer.readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (!type.startsWith("multipart/")) {
                params.putAll(StoreServer.query(new String(body, StandardCharsets.UTF_8)));
            }
            byte[] reply;
            String contentType = "application/octet-stream";
            synchronized (this) {
                if (path.startsWith("/avatar/")) {
                    User user = byId(path.substring("/avatar/".length()).replace(".jpg", ""));
                    if (user == null || user.avatar == null) {
                        send(exchange, 404, "text/plain", "no avatar".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    reply = user.avatar;
                    contentType = "image/jpeg";
                } else if (path.endsWith("getresourcedata.aspx")) {
                    String qt = String.valueOf(params.get("qt"));
                    reply = xml(qt.equals("6044") ? freeName() : qt.equals("604") ? register(params)
                            : failed("1", "unknown qt " + qt));
                    contentType = "text/xml; charset=utf-8";
                } else if ("2008".equals(params.get("act"))) {
                    reply = xml(upload(params, body, type));
                    contentType = "text/xml; charset=utf-8";
                } else {
                    reply = act(params);
                }
            }
            send(exchange, 200, contentType, reply);
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---- XML requests ----------------------------------------------------------------------

    private String freeName() {
        return ok(freeUserName());
    }

    private String freeUserName() {
        int n = users.size() + 1;
        while (users.containsKey("reader" + n)) {
            n++;
        }
        return "reader" + n;
    }

    private String register(Map<String, String> params) {
        String name = params.get("username");
        String password = params.get("password");
        if (name == null || name.trim().isEmpty() || password == null || password.isEmpty()) {
            return failed("1", "Name and password are needed");
        }
        String key = name.trim().toLowerCase(Locale.US);
        if (users.containsKey(key)) {
            return failed("2", "The name " + name.trim() + " is taken");
        }
        String plain = decrypt(PASSWORD_KEY, password);
        if (plain == null) {
            return failed("1", "Name and password are needed");
        }
        users.put(key, new User(String.valueOf(nextId++), name.trim(), plain));
        return ok(name.trim());
    }

    private static String ok(String name) {
        return "<root><resultState><code>0</code></resultState><data><item><UserName>" + escape(name)
                + "</UserName></item></data></root>";
    }

    private static String failed(String code, String message) {
        return "<root><resultState><code>" + code + "</code><errorList><error>" + escape(message)
                + "</error></errorList></resultState></root>";
    }

    private static byte[] xml(String text) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + text).getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Profile upload: the avatar (multipart field "img"), the nickname (nkname) and the gender (sexy). */
    private String upload(Map<String, String> params, byte[] body, String type) {
        User user = userOf(params);
        if (user == null) {
            return failed("3", "Please log in again");
        }
        int at = type.indexOf("boundary=");
        if (at >= 0) {
            byte[] image = part(body, type.substring(at + "boundary=".length()), "img");
            if (image != null) {
                user.avatar = image;
            }
        }
        if (params.get("nkname") != null && !params.get("nkname").trim().isEmpty()) {
            user.nickName = params.get("nkname").trim();
        }
        if (params.get("sexy") != null) {
            user.sex = Integer.parseInt(params.get("sexy"));
        }
        return "<root><resultState><code>0</code></resultState></root>";
    }

    /** The content of the named part of a multipart body, or null. */
    private static byte[] part(byte[] body, String boundary, String name) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"" + name + "\"")) {
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    // ---- Nd requests -----------------------------------------------------------------------

    private byte[] act(Map<String, String> params) {
        String act = params.get("act");
        if ("6011".equals(act)) {
            return login(params);
        }
        if ("2005".equals(act)) {
            return sendCode(params);
        }
        User user = userOf(params);
        if (user == null) {
            return NdWriter.error(RESULT_SESSION_ERROR, "Your login has expired, please log in again");
        }
        if ("2001".equals(act)) {
            return personal(user, params.get("sessionid"));
        } else if ("2002".equals(act)) {
            return accountRows(user);
        } else if ("2003".equals(act)) {
            return bindPhone(user, params);
        } else if ("2004".equals(act)) {
            return completeProfile(user, params);
        } else if ("2006".equals(act)) {
            return inviteCode(user, params.get("invitecode"));
        } else if ("2007".equals(act)) {
            return changePassword(user, params);
        } else if ("2027".equals(act) || "2028".equals(act)) {
            return bindOffer(user);
        }
        // 2010: the purchases: billing answers unpaid, so nothing is bought and the list is empty
        // (ReaderActions lists the monthly tickets, update requests and reader ranking, 2011-2013).
        return success(0, new NdWriter().writeInt(0));
    }

    private User userOf(Map<String, String> params) {
        String name = sessions.get(String.valueOf(params.get("sessionid")));
        return name == null ? null : users.get(name);
    }

    private User byId(String id) {
        for (User user : users.values()) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    private byte[] login(Map<String, String> params) {
        String name = String.valueOf(params.get("username")).trim().toLowerCase(Locale.US);
        String password = params.get("password");
        String token = params.get("token");
        User user = users.containsKey(name) ? users.get(name) : byPhone(name);
        if (params.containsKey("logintype") && !"0".equals(params.get("logintype"))
                || params.containsKey("thirduid")) {
            return NdWriter.error(RESULT_LOGIN_ERROR, "Not signed in with that platform");
        }
        String device = String.valueOf(params.get("mobilekey"));
        if (name.isEmpty() && !device.isEmpty() && !device.equals("null")) {
            // A device without an account gets one of its own (a free name, no password), the same one each time.
            user = users.get(devices.get(device));
            if (user == null) {
                user = new User(String.valueOf(nextId++), freeUserName(), "");
                users.put(user.name, user);
                devices.put(device, user.name);
            }
        } else if (user == null && codeMatches(name, password)) {
            // The first login by SMS code opens an account for the phone number.
            user = new User(String.valueOf(nextId++), name, "");
            user.phone = name;
            users.put(name, user);
        } else if (user == null || !(codeMatches(user.phone, password)
                || token != null && !token.isEmpty() && token.equals(user.token)
                || !user.password.isEmpty() && user.password.equals(decrypt(PASSWORD_KEY, password)))) {
            return NdWriter.error(RESULT_LOGIN_ERROR, "Wrong account name or password");
        }
        codes.remove(user.phone);
        String session = newKey();
        sessions.put(session, user.name.toLowerCase(Locale.US));
        user.token = newKey();
        if (user.loginToken == null) {
            // the user's lasting token for the pay service (its token login)
            user.loginToken = newKey();
        }
        NdWriter w = new NdWriter();
        w.writeStrings(session, user.token, user.loginToken, user.id, user.nickName, user.name, user.phone, user.name);
        w.writeInt(0); // accountType: an account of this service
        w.writeInt(user.password.isEmpty() ? 0 : 1);
        w.writeInt(0); // not a VIP
        w.writeString("");
        w.writeInt(0); // no info window
        w.writeString("");
        return success(0, w);
    }

    private User byPhone(String phone) {
        for (User user : users.values()) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    /** The app sends a code typed for login encrypted with its code key (AES of the SHA-256 key, Base64). */
    private boolean codeMatches(String phone, String password) {
        String code = codes.get(phone);
        return code != null && code.equals(decrypt(CODE_KEY, password));
    }

    /** The text the app encrypted with the key (AES of the key's SHA-256, Base64), or null. */
    private static String decrypt(String key, String sent) {
        if (sent == null || sent.isEmpty()) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private String newKey() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private byte[] personal(User user, String session) {
        NdWriter w = new NdWriter();
        w.writeStrings(user.name, user.nickName, user.avatar == null ? "" : base + "avatar/" + user.id + ".jpg");
        // level, vip level, unread, coins, whether the user signed in today
        w.writeStrings("1", "0", "0", "0", "0", "0", String.valueOf(ReaderActions.signedInToday(session)));
        w.writeStrings("", "", "", "", "", user.id, "", "", "0", "");
        w.writeInt(user.sex);
        w.writeInt(0); // no notices
        w.writeString(String.valueOf(user.coins)); // Money: the mission coins
        // the side menu's missions entry (type 2), opening the missions page as the store's coin icon does
        w.writeInt(1);
        w.recordBegin();
        w.writeInt64(2020);
        w.writeStrings("", "Earn coins", "Photograph your bookshelf", "ndaction:readbyte(" + base + "Service/Api.ashx?act=2020)");
        w.writeInt(2);
        w.recordEnd();
        User top = null;
        for (User other : users.values()) {
            if (other.coins > (top == null ? 0 : top.coins)) {
                top = other;
            }
        }
        w.writeStrings(top == null ? "" : top.nickName, top == null ? "" : String.valueOf(top.coins), "");
        w.writeInt(0); // not a VIP
        return success(0, w);
    }

    /** The rows of the "my account" panel; the type tells the app what a tap opens. */
    private byte[] accountRows(User user) {
        String[][][] groups = {
            {{"Account", user.name, "0"}, {"Nickname", user.nickName, "8"},
                {"Gender", user.sex == 1 ? "Male" : user.sex == 2 ? "Female" : "", "9"},
                {"Password", "", "5"}, {"Phone", user.phone.isEmpty() ? "Not bound" : user.phone, "4"}},
            {{"Coins", "0", "0"}, {"Purchases", "", "1"}, {"Monthly tickets", "", "2"},
                {"Update requests", "", "3"}, {"Reader ranking", "", "6"}}};
        NdWriter w = new NdWriter();
        w.writeInt(groups.length);
        for (String[][] group : groups) {
            w.recordBegin();
            w.writeInt(group.length);
            for (String[] row : group) {
                w.recordBegin();
                w.writeStrings(row[0], row[1]);
                w.writeInt(Integer.parseInt(row[2]));
                // A bound phone carries the page to change it.
                w.writeString(row[2].equals("4") && !user.phone.isEmpty() ? base + "help/changephone.html" : "");
                w.writeString("");
                w.recordEnd();
            }
            w.recordEnd();
        }
        return success(0, w);
    }

    private static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** checktype 1: a code to bind the number (refused when another account has it); 0: a code to log in. */
    private byte[] sendCode(Map<String, String> params) {
        String phone = params.get("mobile");
        NdWriter w = new NdWriter();
        if (!isPhoneNumber(phone)) {
            w.writeInt(-2).writeString("Please enter a valid mobile number").writeInt(0);
        } else if ("1".equals(params.get("checktype")) && byPhone(phone) != null && byPhone(phone) != userOf(params)) {
            w.writeInt(-1).writeString("The number " + phone + " is bound to another account").writeInt(0);
        } else {
            codes.put(phone, String.format("%04d", random.nextInt(10000)));
            boolean voice = "1".equals(params.get("codetype"));
            if (!voice) {
                OperatorGateway.send(phone, "Your verification code is " + codes.get(phone));
            }
            w.writeInt(voice ? 1 : 0).writeString(voice ? "A call will read you the code" : "The code was sent to " + phone);
            w.writeInt(60);
        }
        return success(0, w);
    }

    private byte[] bindPhone(User user, Map<String, String> params) {
        String phone = params.get("mobilephone");
        String code = params.get("checkcode");
        NdWriter w = new NdWriter();
        if (!isPhoneNumber(phone) || code == null || !code.equals(codes.get(phone))) {
            w.writeInt(0).writeString("The verification code is wrong");
        } else if (byPhone(phone) != null && byPhone(phone) != user) {
            w.writeInt(0).writeString("The number " + phone + " is bound to another account");
        } else {
            codes.remove(phone);
            user.phone = phone;
            w.writeInt(1).writeString("The number " + phone + " is bound to " + user.name);
        }
        w.writeStrings("", "", "");
        return success(0, w);
    }

    /**
     * A pop-up (system box) that offers to bind a phone: the button starts the binding, the line
     * below it the binding with a friend's invite code.
     */
    private static byte[] bindOffer(User user) {
        boolean bound = !user.phone.isEmpty();
        NdWriter box = new NdWriter();
        box.writeStrings(bound ? "" : "Bind now", bound ? "" : "ndaction:bindphone(1)", "");
        box.writeString(bound ? "Your account is bound to " + user.phone + "." : "Bind a phone number to keep your account safe.");
        box.writeInt(0);
        box.writeStrings(bound ? "" : "I have an invite code", bound ? "" : "ndaction:bindphone(3)",
                bound ? "Phone bound" : "Bind your phone", "");
        box.writeInt(0).writeInt(0); // no button list, no icons
        box.writeInt(0).writeInt(0).writeInt64(Long.parseLong(user.id)).writeInt(1);
        NdWriter w = new NdWriter();
        w.writeInt(1);
        w.recordBegin();
        w.writeInt(0); // no reload span, no fields
        w.recordEnd();
        w.writeInt(1); // form information follows
        w.writeInt(1);
        w.recordBegin();
        w.writeInt(0); // no unused segment
        w.writeInt(1); // one system box
        w.recordBegin();
        w.writeRaw(box);
        w.recordEnd();
        w.recordEnd();
        return w.toReply(NdWriter.RESULT_SUCCESS, "");
    }

    private byte[] completeProfile(User user, Map<String, String> params) {
        String nickName = params.get("newnickname");
        if (nickName != null && !nickName.trim().isEmpty()) {
            user.nickName = nickName.trim();
        }
        String password = decrypt(CODE_KEY, params.get("newpsw"));
        if (password != null && !password.isEmpty()) {
            user.password = password;
        }
        return success(0, new NdWriter().writeInt(1).writeString("Saved"));
    }

    /** Invite codes are the ids of other users. */
    private byte[] inviteCode(User user, String code) {
        if (code == null || code.trim().isEmpty() || byId(code.trim()) == null || byId(code.trim()) == user) {
            return NdWriter.error(RESULT_ACTION_ERROR, "The invite code is not valid");
        }
        return success(0, new NdWriter());
    }

    private byte[] changePassword(User user, Map<String, String> params) {
        String old = decrypt(CODE_KEY, params.get("oldpsw"));
        String password = decrypt(CODE_KEY, params.get("newpsw"));
        NdWriter w = new NdWriter();
        if (!user.password.isEmpty() && !user.password.equals(old)) {
            w.writeInt(0).writeString("The old password is wrong");
        } else if (password == null || password.isEmpty()) {
            w.writeInt(0).writeString("Please enter a new password");
        } else {
            user.password = password;
            w.writeInt(1).writeString("The password was changed");
        }
        return success(0, w);
    }

    /** A reply with a body: the reload span, then what the writer holds. */
    private static byte[] success(int span, NdWriter fields) {
        NdWriter w = new NdWriter();
        w.writeInt(1);
        w.recordBegin();
        w.writeInt(span);
        w.writeRaw(fields);
        w.recordEnd();
        w.writeInt(0); // no form information
        w.writeInt(0); // no system boxes
        return w.toReply(NdWriter.RESULT_SUCCESS, "");
    }
}
