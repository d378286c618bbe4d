// Billing stand-in of the store stub (loopback only): the pay, purchase-record and third-party order requests of the app. It answers unpaid: nothing is ever bought unless a test calls purchase().
package com.qd.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves, in the XML the app's PaidChapterRepo reads (resultState/code, description, errorList,
 * data/item, cmreaddata):
 * <ul>
 * <li>/pay/purchased?bookid= : the ids bought of a book;</li>
 * <li>/pay/content?key= : a bought chapter as a zip;</li>
 * <li>any other /pay/ request (an order for the chapter in key, chapterkey or id): a bought
 * chapter answers code 0 with its download address, a chapter of billing.properties "wap.chapters"
 * answers a third-party order (cmreaddata), and every other one answers code 10: the balance is
 * too low, nothing is paid; it offers the ways to recharge of billing.properties "recharge.N";</li>
 * <li>/wap/ : the third-party store: an order asks for a login by text message; once the
 * phone's login text reached the operator's gateway, the order goes on to its price, and
 * submitting it answers that the balance is too low; /wap/recharge is its recharge page, whose
 * recharge by text message the app sends (the text reaches the operator's gateway; nothing is paid).</li>
 * </ul>
 */
public final class Billing implements HttpHandler {

    /** The numbers of the third-party store's login by text message: China Mobile, Unicom, Telecom. */
    private static final String[] LOGIN_NUMBERS = {"10658000", "10655000", "10659000"};

    /** The ids bought, by book: only a test's own call to purchase() adds any. */
    private static final Map<String, Set<String>> PURCHASES = new HashMap<String, Set<String>>();

    private final Catalog catalog;
    private final String base;
    private final Set<String> wapChapters;
    private final List<String[]> rechargeWays;

    private Billing(Catalog catalog, String base, Set<String> wapChapters, List<String[]> rechargeWays) {
        this.catalog = catalog;
        this.base = base;
        this.wapChapters = wapChapters;
        this.rechargeWays = rechargeWays;
    }

    /** Adds the pay and WAP requests to the store server. */
    static void register(HttpServer http, Catalog catalog, String base) throws IOException {
        Properties settings = new Properties();
        InputStream in = new FileInputStream(new File(catalog.dataDir, "billing.properties"));
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        Set<String> wap = new HashSet<String>();
        for (String id : settings.getProperty("wap.chapters", "").split(",")) {
            if (!id.trim().isEmpty()) {
                wap.add(id.trim());
            }
        }
        List<String[]> ways = new ArrayList<String[]>();
        for (int i = 1; settings.getProperty("recharge." + i) != null; i++) {
            ways.add(settings.getProperty("recharge." + i).split("\\|", -1));
        }
        Billing billing = new Billing(catalog, base, wap, ways);
        http.createContext("/pay/", billing);
        http.createContext("/wap/", billing);
    }

    /** A test's purchase: the chapter (its key, e.g. "1003_1") or the whole book (its id) is bought. */
    public static synchronized void purchase(String bookId, String id) {
        Set<String> ids = PURCHASES.get(bookId);
        if (ids == null) {
            ids = new LinkedHashSet<String>();
            PURCHASES.put(bookId, ids);
        }
        ids.add(id);
    }

    /** Forgets every purchase. */
    public static synchronized void reset() {
        PURCHASES.clear();
    }

    private static synchronized Set<String> purchased(String bookId) {
        Set<String> ids = PURCHASES.get(bookId);
        return ids == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(ids);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> params = StoreServer.query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        String type = "text/xml; charset=utf-8";
        if (path.equals("/wap/recharge")) {
            body = ("<html><body><h3>Recharge</h3><p>The balance is 0 coins.</p><a href=\"about:blank?do=smssend&amp;spno="
                    + LOGIN_NUMBERS[0] + "&amp;text=CZ10\">10 coins by text message</a></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (path.startsWith("/wap/")) {
            if (path.equals("/wap/sso/smsautoLogin") && loginPhone(params.get("rm")) != null) {
                // logged in: the store's session cookie names the login's token
                exchange.getResponseHeaders().add("Set-Cookie", "wapsso=" + params.get("rm") + "; Path=/");
            }
            String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
            body = wap(path, params, cookie.replaceAll("(^|.*;)\\s*wapsso=([^;]*).*", "$2")).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (path.equals("/pay/purchased")) {
            body = xml(purchasedList(params.get("bookid")));
        } else if (path.equals("/pay/content")) {
            body = content(params.get("key"));
            type = body == null ? "text/plain" : "application/zip";
        } else {
            body = xml(order(chapterKey(params)));
        }
        if (body == null) {
            body = "no such chapter".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(404, body.length);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
        }
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String chapterKey(Map<String, String> params) {
        for (String name : Arrays.asList("key", "chapterkey", "chapterid", "id")) {
            String value = params.get(name);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    private static String bookOf(String key) {
        int cut = key.indexOf('_');
        return cut < 0 ? key : key.substring(0, cut);
    }

    private Catalog.Chapter chapterOf(String key) {
        Catalog.Book book = catalog.find(bookOf(key));
        int cut = key.indexOf('_');
        if (book == null || cut < 0) {
            return null;
        }
        try {
            return book.chapter(Integer.parseInt(key.substring(cut + 1)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String purchasedList(String bookId) {
        StringBuilder xml = new StringBuilder("<root><resultState><code>0</code></resultState><data>");
        for (String id : purchased(bookId == null ? "" : bookId)) {
            xml.append("<item><id>").append(escape(id)).append("</id></item>");
        }
        return xml.append("</data></root>").toString();
    }

    /** The answer to an order: bought, sold by the third-party store, or unpaid. */
    private String order(String key) {
        Catalog.Chapter chapter = chapterOf(key);
        if (chapter == null) {
            return failure(1, "No such chapter: " + key);
        }
        String book = bookOf(key);
        Set<String> bought = purchased(book);
        if (chapter.price == 0 || bought.contains(key) || bought.contains(book)) {
            return "<root><resultState><code>0</code><description>" + escape(chapter.title)
                    + "</description></resultState><data><item><downloadUrl>" + escape(base + "pay/content?key=" + key)
                    + "</downloadUrl></item></data></root>";
        }
        if (wapChapters.contains(key)) {
            String buyInfo = "{\"BuyUrl\":\"" + base + "wap/order?key=" + key + "\",\"SmPayUrl\":\"\",\"NeedUpload\":false,"
                    + "\"Tips\":\"\",\"BuyBookId\":\"" + book + "\",\"BuyChapterId\":\"" + key + "\",\"ShowCmReadContent\":false}";
            return "<root><resultState><code>0</code></resultState><cmreaddata>" + escape(buyInfo) + "</cmreaddata></root>";
        }
        StringBuilder ways = new StringBuilder("<payItems>");
        for (String[] way : rechargeWays) {
            ways.append("<item><name>").append(escape(way[0])).append("</name><cornerText>").append(escape(way[2]))
                    .append("</cornerText><imageUrl>").append(escape(base + "cover/recharge" + way[1] + ".png"))
                    .append("</imageUrl><payType>4</payType><payUrl>").append(escape(way[1])).append("</payUrl></item>");
        }
        return "<root><resultState><code>10</code><description>" + escape("This chapter costs " + chapter.price
                + " coins. Your balance is 0 coins.") + "</description><errorList><error>"
                + escape("Please recharge to buy it.") + "</error></errorList><note>"
                + escape("Recharge, then open the chapter again.") + "</note>" + ways.append("</payItems>")
                + "</resultState></root>";
    }

    private static String failure(int code, String text) {
        return "<root><resultState><code>" + code + "</code><description>" + escape(text)
                + "</description></resultState></root>";
    }

    /** A bought chapter as a zip holding "<index>.txt"; null for anything not bought. */
    private byte[] content(String key) throws IOException {
        Catalog.Chapter chapter = key == null ? null : chapterOf(key);
        String book = key == null ? "" : bookOf(key);
        Set<String> bought = purchased(book);
        if (chapter == null || !(chapter.price == 0 || bought.contains(key) || bought.contains(book))) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry(chapter.index + ".txt"));
        zip.write((chapter.title + "\n\n" + chapter.text + "\n").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    /** The phone whose login text ("DL" and the token rm) reached one of the login numbers at the operator's gateway, or null. */
    private static String loginPhone(String rm) {
        for (String number : LOGIN_NUMBERS) {
            String phone = rm == null || rm.isEmpty() ? null : OperatorGateway.sender(number, "DL" + rm);
            if (phone != null) {
                return phone;
            }
        }
        return null;
    }

    /**
     * The third-party store: an order first asks for a login by text message (the numbers to text
     * and the token "rm" that the SMS login check asks about). The check answers code 1 once that
     * text reached the operator's gateway; the order of a session so logged in (its cookie's token)
     * gives the chapter's price and the address to submit it, which answers that the balance is too low.
     */
    private String wap(String path, Map<String, String> params, String session) {
        if (path.equals("/wap/sso/smsautoLogin")) {
            return "{\"code\":" + (loginPhone(params.get("rm")) != null ? 1 : 0) + ",\"rm\":\"" + json(params.get("rm")) + "\"}";
        }
        String key = chapterKey(params);
        Catalog.Chapter chapter = chapterOf(key);
        String phone = loginPhone(session);
        if (phone != null && chapter != null && path.equals("/wap/submit")) {
            return "{\"buyMsg\":\"" + json("This chapter costs " + chapter.price + " coins. The balance of " + phone
                    + " is 0 coins: please recharge.") + "\"}";
        } else if (phone != null && chapter != null) {
            return "{\"orderMsg\":\"" + json(chapter.title + ": " + chapter.price + " coins") + "\",\"orderUrl\":\"/submit?key="
                    + json(key) + "\",\"marketPrice\":\"" + chapter.price + "\"}";
        }
        String rm = Integer.toHexString((key + System.nanoTime()).hashCode());
        return "{\"loginSubmitUrl\":\"/wap/login?key=" + json(key) + "\",\"smsTo\":\"" + LOGIN_NUMBERS[0]
                + "\",\"cmccContent\":\"DL" + rm + "\",\"cmccRm\":\"" + rm + "\",\"ltSmsto\":\"" + LOGIN_NUMBERS[1]
                + "\",\"CTCCSmsto\":\"" + LOGIN_NUMBERS[2] + "\",\"noCmccContent\":\"DL" + rm + "\",\"noCmccRm\":\"" + rm + "\"}";
    }

    private static byte[] xml(String text) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + text).getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String json(String text) {
        return text == null ? "" : text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
