// Stand-in for the pay SDK's billing and sign-in server (loopback only): it answers the SDK's numbered commands with unpaid results; no payment is ever taken.
package com.qd.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves POST /pay/Api.ashx, the pay SDK's protocol: a header line "CommandID:..,AppID:..,..." and
 * a content line "Key:value,..." (AES fields hex-encoded under the key this server hands out with
 * the pay configuration); the answer is a JSON object named like the SDK's response fields. The
 * channels, amounts and offers come from stubs/server/data/paysdk.txt. Accounts, codes and orders
 * live in memory: every order stays unpaid and every balance is 0. Also serves the help and
 * agreement pages. Listens on pay.port of src/main/assets/server.properties.
 */
public final class PayServer {

    private static HttpServer server;
    private static PayServer instance;

    private final String base;
    private final String localKey;
    private final List<String> config;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final List<Order> orders = new ArrayList<Order>();
    private final List<String> feedback = new ArrayList<String>();
    private long nextUserId = 10001;
    private long nextOrderId = 1;

    static final class Account {
        long userId;
        String name;
        String password;
    }

    static final class Order {
        long id;
        long userId;
        long appId;
        int payType;
        double amount;
        String time;
    }

    private PayServer(String base, List<String> config) {
        this.base = base;
        this.config = config;
        byte[] key = new byte[16];
        random.nextBytes(key);
        this.localKey = hex(key);
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            Properties settings = StoreServer.loadSettings();
            String host = settings.getProperty("host", "127.0.0.1").trim();
            int port = Integer.parseInt(settings.getProperty("pay.port").trim());
            File data = dataDir();
            List<String> config = Files.readAllLines(new File(data, "paysdk.txt").toPath(), StandardCharsets.UTF_8);
            instance = new PayServer("http://" + host + ":" + port + "/", config);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.createContext("/pay/", instance.new Router());
            http.setExecutor(Stubs.counting());
            http.start();
            server = http;
        } catch (IOException e) {
            throw new IllegalStateException("pay stub cannot start", e);
        }
    }

    private static File dataDir() throws IOException {
        String given = System.getProperty("stub.data");
        if (given != null) {
            return new File(given);
        }
        File dir = new File(".").getCanonicalFile();
        while (dir != null) {
            File candidate = new File(dir, "stubs/server/data");
            if (candidate.isDirectory()) {
                return candidate;
            }
            dir = dir.getParentFile();
        }
        throw new IOException("no stubs/server/data");
    }

    private final class Router implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            String type = "text/html; charset=utf-8";
            if (path.endsWith("/Api.ashx") && "POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                String request = new String(StoreServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                synchronized (PayServer.this) {
                    body = answer(request).getBytes(StandardCharsets.UTF_8);
                }
                type = "application/json; charset=utf-8";
            } else if (path.endsWith("/Help.aspx") || path.endsWith("/Agreement.aspx")) {
                String title = path.endsWith("/Help.aspx") ? "Pay help" : "Pay service agreement";
                body = ("<html><body><h3>" + title + "</h3><p>This is the stand-in pay server: "
                        + "orders are recorded but never paid.</p></body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** "Key:value,Key:value" to a map; a piece without a key belongs to the value before it. */
    static Map<String, String> pairs(String line) {
        Map<String, String> values = new LinkedHashMap<String, String>();
        String last = null;
        for (String piece : line.split(",", -1)) {
            int colon = piece.indexOf(':');
            if (colon > 0 && piece.substring(0, colon).matches("[A-Za-z]+")) {
                last = piece.substring(0, colon);
                values.put(last, piece.substring(colon + 1));
            } else if (last != null) {
                values.put(last, values.get(last) + "," + piece);
            }
        }
        return values;
    }

    String answer(String request) {
        int newline = request.indexOf('\n');
        Map<String, String> header = pairs(newline < 0 ? request : request.substring(0, newline));
        Map<String, String> content = pairs(newline < 0 ? "" : request.substring(newline + 1));
        int command = (int) number(header.get("CommandID"));
        switch (command) {
            case 100001:
                return json("result", true, "sessionId", hex(bytes(8)), "config", configText());
            case 110001:
                return login(decrypt(content.get("UserName")), decrypt(content.get("Password")));
            case 110002:
                return tokenLogin(content.get("LoginToken"));
            case 110003:
                return register(decrypt(content.get("Email")), decrypt(content.get("Password")));
            case 110004:
                return accounts.containsKey(content.get("Phone"))
                        ? json("result", true, "code", 0, "message", "This number is registered already")
                        : json("result", true, "code", 1, "message", "");
            case 110005:
                return sendCode(content.get("Phone"));
            case 110006:
                return checkCode(content.get("Phone"), content.get("Code"));
            case 110007:
                return codes.containsKey(content.get("Phone")) ? register(content.get("Phone"), decrypt(content.get("Password")))
                        : refuse("The number has not been checked");
            case 110008:
                return setPassword(decrypt(content.get("UserName")), decrypt(content.get("Password")));
            case 110009:
                return user(accountById((long) number(content.get("UserID"))));
            case 120005:
                return refuse("No pay password is set for this account");
            case 120006:
                return refuse("The balance is not enough: 0.00");
            case 120007:
                return order(header, content);
            case 120010:
            case 120011:
                return json("result", true, "id", number(content.get("OrderID")), "url", "",
                        "content", "Order " + content.get("OrderID") + " is not paid");
            case 120008:
            case 120009:
                return month(content, true);
            case 130002:
            case 130003:
                return month(content, false);
            case 130001:
                return json("result", true, "totalCount", 0, "items", new ArrayList<Object>());
            case 140001:
                feedback.add(content.get("Content"));
                return json("result", true, "errorMsg", "");
            case 140002:
                return offers();
            default:
                return refuse("Unknown command " + command);
        }
    }

    private String refuse(String message) {
        return json("result", false, "errorMsg", message);
    }

    private String login(String name, String password) {
        Account account = name == null ? null : accounts.get(name);
        if (account == null) {
            return refuse("Unknown account");
        }
        if (!account.password.equals(password)) {
            return refuse("Wrong password");
        }
        return user(account);
    }

    /** The host app's login token stands for an account of its own, made on first sight. */
    private String tokenLogin(String token) {
        if (token == null || token.isEmpty()) {
            return refuse("No login token");
        }
        String name = tokens.get(token);
        if (name == null) {
            name = "user" + nextUserId;
            tokens.put(token, name);
            newAccount(name, hex(bytes(8)));
        }
        return user(accounts.get(name));
    }

    private String register(String name, String password) {
        if (name == null || password == null || password.length() < 6) {
            return refuse("Account and password (6 or more characters) are needed");
        }
        if (accounts.containsKey(name)) {
            return refuse("This account is registered already");
        }
        newAccount(name, password);
        return json("result", true, "errorMsg", "");
    }

    private Account newAccount(String name, String password) {
        Account account = new Account();
        account.userId = nextUserId++;
        account.name = name;
        account.password = password;
        accounts.put(name, account);
        return account;
    }

    private String sendCode(String account) {
        if (account == null || account.isEmpty()) {
            return refuse("No account for the code");
        }
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        codes.put(account, code);
        OperatorGateway.send(account, "Your check code is " + code);
        return json("result", true, "errorMsg", "");
    }

    private String checkCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return refuse("Wrong verification code");
        }
        return accounts.containsKey(phone) ? refuse("This number is registered already") : json("result", true, "errorMsg", "");
    }

    /** A new password, only after a check code was sent to the account (the code is used up). */
    private String setPassword(String name, String password) {
        Account account = name == null ? null : accounts.get(name);
        if (account == null || password == null || password.length() < 6) {
            return json("result", true, "code", 0, "message", account == null ? "Unknown account" : "Password too short");
        }
        if (codes.remove(name) == null) {
            return json("result", true, "code", 0, "message", "Ask for a check code first");
        }
        account.password = password;
        return json("result", true, "code", 1, "message", "");
    }

    private Account accountById(long userId) {
        for (Account account : accounts.values()) {
            if (account.userId == userId) {
                return account;
            }
        }
        return null;
    }

    /** The user with a balance of 0, no pay password and no opened account. */
    private String user(Account account) {
        if (account == null) {
            return refuse("Unknown account");
        }
        String token = hex(bytes(12));
        tokens.put(token, account.name);
        return json("result", true, "userId", account.userId, "userName", account.name, "nickName", account.name,
                "loginToken", token, "vipLevel", 0, "accountTotalMoney", 0.0, "avoidPasswordStatus", 0,
                "avoidPasswordMoney", 0.0, "payPasswordStatus", 0, "openAccountStatus", 0);
    }

    /** The order is recorded for the user, unpaid; the SDK shows its result screen. */
    private String order(Map<String, String> header, Map<String, String> content) {
        double amount = number(content.get("Amount"));
        if (amount <= 0) {
            return refuse("No amount");
        }
        Order order = new Order();
        order.id = nextOrderId++;
        order.userId = (long) number(content.get("UserID"));
        order.appId = (long) number(header.get("AppID"));
        order.payType = (int) number(content.get("PayType"));
        order.amount = amount;
        Calendar now = Calendar.getInstance();
        order.time = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
        orders.add(order);
        return json("result", true, "id", order.id, "payType", order.payType, "url", "", "title", "",
                "content", String.format(Locale.US, "Order %d of %.2f was created and is not paid: this pay server takes no payment.",
                        order.id, amount));
    }

    /**
     * One page of a month's bills ("Date" is any day of it, as "yyyy-M-d ..."; a month of 0 or less
     * counts back into the year before). Income and the spending of paid orders are always 0.
     */
    private String month(Map<String, String> content, boolean spending) {
        String[] date = (content.containsKey("Date") ? content.get("Date") : "").trim().split("[- :]+");
        Calendar now = Calendar.getInstance();
        int year = date.length > 1 ? (int) number(date[0]) : now.get(Calendar.YEAR);
        int month = date.length > 1 ? (int) number(date[1]) : now.get(Calendar.MONTH) + 1;
        while (month <= 0) {
            month += 12;
            year--;
        }
        String prefix = String.format(Locale.US, "%04d-%02d-", year, month);
        long userId = (long) number(content.get("UserID"));
        long appId = (long) number(content.get("AppID"));
        int pageSize = Math.max(1, (int) number(content.get("PageSize")));
        int pageIndex = Math.max(0, (int) number(content.get("PageIndex")));
        List<Object> records = new ArrayList<Object>();
        int count = 0;
        for (int i = orders.size() - 1; spending && i >= 0; i--) {
            Order order = orders.get(i);
            if (order.userId == userId && order.time.startsWith(prefix) && (appId == 0 || order.appId == appId)) {
                if (count >= pageIndex * pageSize && count < (pageIndex + 1) * pageSize) {
                    Map<String, Object> record = new LinkedHashMap<String, Object>();
                    record.put("AppID", order.appId);
                    record.put("AppName", "App " + order.appId);
                    record.put("OrderMoney", order.amount);
                    record.put("MerchandiseName", "Recharge " + order.amount);
                    record.put("OrderSerial", String.valueOf(order.id));
                    record.put("StartDateTime", order.time);
                    record.put("CooperatorDateTime", "");
                    record.put("OrderStatus", 1);
                    records.add(record);
                }
                count++;
            }
        }
        return json("result", true, "date", prefix + "01 00:00:00", "recordCount", count, "expenseAmount", 0.0,
                "incomeAmount", 0.0, "balance", 0.0, "records", records);
    }

    private String offers() {
        List<Object> items = new ArrayList<Object>();
        for (String line : config) {
            if (line.startsWith("offer=")) {
                String[] f = line.substring(6).split("\\|", -1);
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("id", number(f[0]));
                item.put("title", f[1]);
                item.put("time", f[2]);
                item.put("content", f[3]);
                item.put("iconUrl", "");
                item.put("url", base + f[4]);
                items.add(item);
            }
        }
        return json("result", true, "items", items);
    }

    /** The pay configuration (AppConfig.verify's text): key, channels by rate, notice, tip, limit. */
    private String configText() {
        List<Object> rates = new ArrayList<Object>();
        List<Object> channels = null;
        String[] amounts = new String[0];
        Map<String, Object> notice = new LinkedHashMap<String, Object>();
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("localKey", localKey);
        for (String line : config) {
            int eq = line.indexOf('=');
            if (line.startsWith("#") || eq < 0) {
                continue;
            }
            String key = line.substring(0, eq);
            String value = line.substring(eq + 1);
            if (key.equals("rate")) {
                String[] f = value.split("\\|", -1);
                amounts = f[2].split(",");
                channels = new ArrayList<Object>();
                Map<String, Object> group = new LinkedHashMap<String, Object>();
                group.put("channels", channels);
                List<Object> groups = new ArrayList<Object>();
                groups.add(group);
                Map<String, Object> rate = new LinkedHashMap<String, Object>();
                rate.put("currencyName", f[0]);
                rate.put("ratio", (int) number(f[1]));
                rate.put("channelGroups", groups);
                rates.add(rate);
            } else if (key.equals("channel") && channels != null) {
                String[] f = value.split("\\|", -1);
                Map<String, Object> channel = new LinkedHashMap<String, Object>();
                channel.put("name", f[0]);
                channel.put("resKey", f[1]);
                channel.put("payType", (int) number(f[2]));
                channel.put("payId", (int) number(f[3]));
                channel.put("sortOrder", channels.size());
                channel.put("descript", f[0]);
                List<Object> values = new ArrayList<Object>();
                for (String amount : amounts) {
                    Map<String, Object> limit = new LinkedHashMap<String, Object>();
                    limit.put("value", (int) number(amount));
                    limit.put("itemId", "coin" + amount.trim());
                    values.add(limit);
                }
                channel.put("amounts", values);
                channels.add(channel);
            } else if (key.equals("notice.title")) {
                notice.put("title", value);
            } else if (key.equals("notice.url")) {
                notice.put("url", base + value);
            } else if (key.equals("tip")) {
                out.put("tip", value);
            } else if (key.equals("avoidPasswordMaxMoney")) {
                out.put("avoidPasswordMaxMoney", number(value));
            }
        }
        out.put("notice", notice);
        out.put("payRates", rates);
        return write(out);
    }

    /** An AES field of the SDK (hex of AES/ECB/PKCS5 under the local key) as text; null when it is none. */
    String decrypt(String hexText) {
        if (hexText == null || hexText.isEmpty()) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(unhex(localKey), "AES"));
            return new String(cipher.doFinal(unhex(hexText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private byte[] bytes(int count) {
        byte[] b = new byte[count];
        random.nextBytes(b);
        return b;
    }

    static double number(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b & 0xFF));
        }
        return out.toString();
    }

    static byte[] unhex(String text) {
        byte[] out = new byte[text.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    private static String json(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return write(map);
    }

    /** JSON text of maps, lists, strings, numbers and booleans. */
    static String write(Object value) {
        StringBuilder out = new StringBuilder();
        write(out, value);
        return out.toString();
    }

    private static void write(StringBuilder out, Object value) {
        if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                write(out, String.valueOf(entry.getKey()));
                out.append(':');
                write(out, entry.getValue());
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            for (int i = 0; i < ((List<?>) value).size(); i++) {
                if (i > 0) {
                    out.append(',');
                }
                write(out, ((List<?>) value).get(i));
            }
            out.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else if (value == null) {
            out.append("null");
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
    }
}
