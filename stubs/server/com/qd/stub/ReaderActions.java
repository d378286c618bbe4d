// Reader-actions stand-in of the store stub (loopback only): the user actions on a book (act 7001), the daily sign-in and the batch download offers (act 8003).
package com.qd.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Answers the app's NdActionData requests (readuserdo, act 7001: acttype is the user action,
 * id the book) from what the readers did so far, kept per book and per session: subscriptions,
 * flowers and eggs (one each a day), praise, comments and replies, monthly tickets (one a month),
 * update requests (one a day), feedback and the daily sign-in. A reward costs coins, and no reader
 * has any here: it is refused, as billing answers unpaid. Act 8003 gives the batch download offers
 * and whether the reader signed in today, act 1024 the monthly tickets a reader has left, act 8005
 * the sign-in screen and act 8006 the sign-in calendar of the month. Acts 2011-2013 list, for the
 * logged-in user, the monthly tickets they gave, their update requests and their place among the
 * readers of each book they supported (a point for each flower, like, ticket, update request and
 * comment).
 */
public final class ReaderActions implements HttpHandler {

    static final int RESULT_FAILED = 10001;
    static final int RESULT_SESSION_ERROR = 10010;

    /** FrameUserDoType values of the app. */
    static final int FAVORITE = 1, FLOWER = 2, EGG = 3, COMMEND = 4, COMMENT = 5, REVERT_COMMENT = 6,
            REVERT_REVERT = 7, TICKET = 8, HASTEN = 9, FEEDBACK = 10, REWARD = 11, REWARD_COMMENT = 12,
            PRAISE = 13, AUTO_PAY = 18, SIGN_IN = 20;

    private static final ReaderActions INSTANCE = new ReaderActions();

    /** A book's counts and comments. */
    static final class BookState {
        final Set<String> subscribers = new HashSet<String>();
        final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
        final List<String[]> comments = new ArrayList<String[]>();
    }

    private String base = "";
    private final Map<String, BookState> books = new HashMap<String, BookState>();
    /** What a session did and when: "flower:1001" gives "2024-05-01". */
    private final Map<String, String> done = new HashMap<String, String>();
    /** The days each session signed in. */
    private final Map<String, Set<String>> signIns = new java.util.concurrent.ConcurrentHashMap<String, Set<String>>();
    /** What each user (by id) did, oldest first: the action (TICKET, HASTEN...), the book and the time. */
    private final Map<String, List<String[]>> records = new HashMap<String, List<String[]>>();
    private Catalog catalog;

    private ReaderActions() {
    }

    /** Adds the acts to the store server. */
    public static void register() throws IOException {
        INSTANCE.base = StoreServer.baseUrl(StoreServer.loadSettings());
        INSTANCE.catalog = new Catalog(StoreServer.findDir(System.getProperty("stub.data"), "stubs/server/data"));
        StoreServer.addActs(INSTANCE, "7001", "8003", "1024", "8005", "8006", "2011", "2012", "2013");
    }

    /** The comments on a book, oldest first: each is the commenter and the text. */
    static List<String[]> comments(String bookId) {
        synchronized (INSTANCE) {
            BookState book = INSTANCE.books.get(bookId);
            return book == null ? new ArrayList<String[]>() : new ArrayList<String[]>(book.comments);
        }
    }

    /** How many times readers took the action (FLOWER, EGG, ...) on the book. */
    static int count(String bookId, int type) {
        synchronized (INSTANCE) {
            BookState book = INSTANCE.books.get(bookId);
            Integer count = book == null ? null : book.counts.get(type);
            return count == null ? 0 : count;
        }
    }

    /** Whether the session sent the book a "flower" (or threw an "egg") today. */
    static boolean sentToday(String session, String what, String bookId) {
        synchronized (INSTANCE) {
            return today().equals(INSTANCE.done.get(session + ":" + what + ":" + bookId));
        }
    }

    /** Whether the session signed in today (read without the lock: the sign-in stand-in asks while holding its own). */
    static boolean signedInToday(String session) {
        Set<String> days = session == null ? null : INSTANCE.signIns.get(session);
        return days != null && days.contains(today());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StoreServer.query(exchange.getRequestURI().getRawQuery());
        params.putAll(StoreServer.query(new String(StoreServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        byte[] reply;
        synchronized (this) {
            String act = String.valueOf(params.get("act"));
            reply = act.equals("8003") ? offers(params) : act.equals("1024") ? ticketInfo(params)
                    : act.equals("8005") ? signChoice(params) : act.equals("8006") ? signCalendar(params)
                    : act.matches("201[1-3]") ? list(act, Accounts.sessionUser(params.get("sessionid"))) : userDo(params);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** The content a form posted (sent encoded once more), trimmed; "" when none. */
    private static String content(Map<String, String> params) {
        String text = params.get("content");
        if (text == null) {
            return "";
        }
        try {
            text = URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            // already plain
        }
        return text.trim();
    }

    private byte[] userDo(Map<String, String> params) {
        String session = params.get("sessionid");
        if (!Accounts.isLoggedIn(session)) {
            return NdWriter.error(RESULT_SESSION_ERROR, "Please log in first.");
        }
        String user = Accounts.sessionUser(session).id;
        String bookId = params.get("id") == null ? "" : params.get("id");
        BookState book = books.get(bookId);
        if (book == null) {
            book = new BookState();
            books.put(bookId, book);
        }
        int type = number(params.get("acttype"), 0);
        switch (type) {
            case FAVORITE:
                if (book.subscribers.remove(session)) {
                    return reply(true, 0, String.valueOf(book.subscribers.size()), "Subscription cancelled.");
                }
                book.subscribers.add(session);
                return reply(true, 1, String.valueOf(book.subscribers.size()),
                        "Subscribed: you will hear of new chapters.");
            case FLOWER:
                return once(user, bookId, book, type, session + ":flower:" + bookId, today(), "flower",
                        "You sent a flower today already.");
            case EGG:
                return once(user, bookId, book, type, session + ":egg:" + bookId, today(), "egg",
                        "You threw an egg today already.");
            case COMMEND:
            case PRAISE:
                return once(user, bookId, book, PRAISE, session + ":praise:" + bookId, "ever", "like",
                        "You like this book already.");
            case TICKET:
                return once(user, bookId, book, type, session + ":ticket", today().substring(0, 7), "monthly ticket",
                        "You have no monthly ticket left this month.");
            case HASTEN:
                if (params.containsKey("resid")) {
                    return success(new NdWriter()); // the urge screen loads first: nothing to tell
                }
                return once(user, bookId, book, type, session + ":hasten:" + bookId, today(), "request for an update",
                        "You asked for an update today already.");
            case COMMENT:
            case REVERT_COMMENT:
            case REVERT_REVERT:
            case REWARD_COMMENT:
                String text = content(params);
                if (text.isEmpty()) {
                    return reply(false, 0, "", "Write something first.");
                }
                book.comments.add(new String[] {session, text});
                record(user, COMMENT, bookId);
                return reply(true, 1, String.valueOf(book.comments.size()),
                        (type == REVERT_COMMENT || type == REVERT_REVERT ? "Reply" : "Comment") + " posted: "
                                + book.comments.size() + (book.comments.size() == 1 ? " comment." : " comments."));
            case REWARD:
                int coins = number(params.get("coin"), 0);
                return reply(false, 0, "", "A reward of " + coins + " coins needs " + coins
                        + " coins. Your balance is 0 coins.");
            case FEEDBACK:
                return content(params).isEmpty() ? reply(false, 0, "", "Write something first.")
                        : reply(true, 1, "", "Thank you for your feedback.");
            case AUTO_PAY:
                return reply(true, 1, "", "New chapters will be bought when you read them.");
            case SIGN_IN:
                return signIn(session);
            default:
                return NdWriter.error(RESULT_FAILED, "Unknown action " + params.get("acttype") + ".");
        }
    }

    /** An action a session may take once in a period: counted (and recorded for the user) the first time, refused after. */
    private byte[] once(String user, String bookId, BookState book, int type, String key, String period, String what,
            String refusal) {
        Integer count = book.counts.get(type);
        int now = count == null ? 0 : count;
        if (period.equals(done.get(key))) {
            return reply(false, 1, String.valueOf(now), refusal);
        }
        done.put(key, period);
        now++;
        book.counts.put(type, now);
        record(user, type, bookId);
        return reply(true, 1, String.valueOf(now), "Thank you for your " + what + ": " + now + " so far.");
    }

    private void record(String user, int type, String bookId) {
        List<String[]> done = records.get(user);
        if (done == null) {
            done = new ArrayList<String[]>();
            records.put(user, done);
        }
        done.add(new String[] {String.valueOf(type), bookId,
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date())});
    }

    /** The user's points on the book: one for each action that supports it (an egg does not). */
    private int points(String user, String bookId) {
        int points = 0;
        for (String[] record : records.containsKey(user) ? records.get(user) : new ArrayList<String[]>()) {
            points += record[1].equals(bookId) && !record[0].equals(String.valueOf(EGG)) ? 1 : 0;
        }
        return points;
    }

    /**
     * Act 2011 the user's monthly tickets (in the rows of the purchases), 2012 their update
     * requests, 2013 their points and place among the readers of each book; newest first.
     */
    private byte[] list(String act, Accounts.User user) {
        if (user == null) {
            return NdWriter.error(RESULT_SESSION_ERROR, "Your login has expired, please log in again");
        }
        List<String[]> done = records.containsKey(user.id) ? records.get(user.id) : new ArrayList<String[]>();
        List<NdWriter> entries = new ArrayList<NdWriter>();
        Set<String> ranked = new HashSet<String>();
        for (int i = done.size() - 1; i >= 0; i--) {
            int type = Integer.parseInt(done.get(i)[0]);
            Catalog.Book book = catalog.find(done.get(i)[1]);
            String time = done.get(i)[2];
            if (book == null) {
                continue;
            }
            String action = "ndaction:readbyte(" + base + "Service/Api.ashx?act=8001&bookid=" + book.id + ")";
            String cover = base + "cover/" + book.id + ".png";
            if (act.equals("2011") && type == TICKET) {
                entries.add(new NdWriter().recordBegin().writeStrings(book.title, "Monthly ticket", "1", time, action, "")
                        .recordEnd());
            } else if (act.equals("2012") && type == HASTEN) {
                entries.add(new NdWriter().recordBegin().writeStrings(cover, book.title, time, "You asked for an update", action)
                        .recordEnd());
            } else if (act.equals("2013") && type != EGG && ranked.add(book.id)) {
                int points = points(user.id, book.id);
                int rank = 1;
                for (String other : records.keySet()) {
                    rank += points(other, book.id) > points ? 1 : 0;
                }
                entries.add(new NdWriter().recordBegin().writeStrings(cover, "", book.title).writeInt(points).writeInt(rank)
                        .writeString(action).recordEnd());
            }
        }
        NdWriter w = new NdWriter().writeInt(entries.size());
        for (NdWriter entry : entries) {
            w.writeRaw(entry);
        }
        return success(w);
    }

    private byte[] signIn(String session) {
        Set<String> days = signIns.get(session);
        if (days == null) {
            days = java.util.concurrent.ConcurrentHashMap.newKeySet();
            signIns.put(session, days);
        }
        if (!days.add(today())) {
            return reply(false, 1, String.valueOf(days.size()), "You signed in today already.");
        }
        String tip = "Signed in on " + today() + ": " + days.size() + (days.size() == 1 ? " day" : " days") + " so far.";
        NdWriter w = fields(true, 1, String.valueOf(days.size()), tip);
        w.writeInt(1);
        w.recordBegin();
        w.writeStrings(tip, "", "");
        w.writeInt(0); // no rewards: nothing is given away here
        w.writeInt(0); // no gift packages
        w.recordEnd();
        return success(w.writeInt(0));
    }

    /** The monthly tickets left to the reader (shown as the help line of the ticket screen). */
    private byte[] ticketInfo(Map<String, String> params) {
        String session = params.get("sessionid");
        if (!Accounts.isLoggedIn(session)) {
            return NdWriter.error(RESULT_SESSION_ERROR, "Please log in first.");
        }
        boolean used = today().substring(0, 7).equals(done.get(session + ":ticket"));
        return success(new NdWriter().writeString((used ? "No monthly ticket left" : "1 monthly ticket left")
                + " this month|" + base + "help/ticket.html"));
    }

    private String signAction() {
        return "ndaction:readuserdo(" + base + "Service/Api.ashx?act=7001&acttype=" + SIGN_IN + "," + SIGN_IN + ")";
    }

    private Set<String> signedDays(String session) {
        Set<String> days = signIns.get(session);
        return days == null ? new HashSet<String>() : days;
    }

    /** The sign-in screen: its caption, the sign-in command, the rule, whether today is still open. */
    private byte[] signChoice(Map<String, String> params) {
        Set<String> days = signedDays(String.valueOf(params.get("sessionid")));
        NdWriter w = new NdWriter();
        w.writeStrings("Daily sign-in", signAction(), "Sign in once a day: pick one of the boxes.");
        w.writeInt(days.contains(today()) ? 0 : 1);
        w.writeString(days.size() + (days.size() == 1 ? " day" : " days") + " signed in so far");
        return success(w);
    }

    /**
     * The days of this month, five a row: signed ones, missed ones and the days to come; today,
     * while open, signs in when tapped.
     */
    private byte[] signCalendar(Map<String, String> params) {
        Set<String> days = signedDays(String.valueOf(params.get("sessionid")));
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        int today = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        int last = calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        String month = today().substring(0, 8);
        int signed = 0;
        NdWriter w = new NdWriter();
        w.writeInt(last);
        for (int day = 1; day <= last; day++) {
            String date = month + (day < 10 ? "0" : "") + day;
            boolean done = days.contains(date);
            signed += done ? 1 : 0;
            w.recordBegin();
            w.writeString(String.valueOf(day));
            w.writeInt(done ? 1 : 0);
            if (day == today && !done) {
                w.writeInt(1);
                w.writeStrings(signAction(), "Sign in today");
            } else {
                w.writeInt(day <= today ? 2 : 0);
                w.writeStrings("", done ? "Signed in" : day < today ? "Missed" : "");
            }
            w.writeInt((day - 1) / 5 == (today - 1) / 5 ? 1 : 0); // the row of today shows when folded
            w.recordEnd();
        }
        w.writeInt(0); // no cards to sign in for a missed day
        w.writeStrings("Signed in " + signed + (signed == 1 ? " day" : " days") + " this month", "", "", "");
        return success(w);
    }

    /** The batch offers (the next 10, 50, 100 chapters, the rest of the book) and today's sign-in. */
    private byte[] offers(Map<String, String> params) {
        NdWriter w = new NdWriter();
        int[] sizes = {10, 50, 100};
        w.writeInt(sizes.length + 1);
        for (int size : sizes) {
            w.recordBegin();
            w.writeStrings("Next " + size, String.valueOf(size), "", "typevalue=" + size);
            w.writeInt(1);
            w.writeInt(3); // a batch
            w.writeString("chapters");
            w.recordEnd();
        }
        w.recordBegin();
        w.writeStrings("The rest", "All", "", "typevalue=0");
        w.writeInt(1);
        w.writeInt(2); // the whole book
        w.writeString("chapters");
        w.recordEnd();
        Set<String> days = signIns.get(String.valueOf(params.get("sessionid")));
        boolean signed = days != null && days.contains(today());
        w.writeInt(signed ? 1 : 0);
        w.writeString(signed ? "Signed in today" : "Sign in today");
        w.writeInt(0); // no reading tasks
        return success(w);
    }

    private static NdWriter fields(boolean done, int status, String count, String message) {
        NdWriter w = new NdWriter();
        w.writeInt(done ? 1 : 0);
        w.writeInt(status);
        w.writeString(count);
        w.writeString(message);
        return w;
    }

    /** An NdActionData reply: the outcome, the new status and count, the message, no sign-in, no forms. */
    private static byte[] reply(boolean done, int status, String count, String message) {
        return success(fields(done, status, count, message).writeInt(0).writeInt(0));
    }

    /** A successful reply with these fields; never kept by the app (no reload span). */
    private static byte[] success(NdWriter fields) {
        NdWriter w = new NdWriter();
        w.writeInt(1);
        w.recordBegin();
        w.writeInt(0);
        w.writeRaw(fields);
        w.recordEnd();
        w.writeInt(0);
        w.writeInt(0);
        return w.toReply(NdWriter.RESULT_SUCCESS, "");
    }
}
