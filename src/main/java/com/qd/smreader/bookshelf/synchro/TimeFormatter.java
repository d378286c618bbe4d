package com.qd.smreader.bookshelf.synchro;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the shelf and its messages shown the way a reader reads them ("just now", "5 minutes
 * ago", "yesterday 20:15", a date), and the bookkeeping of the time spent reading: a reading
 * session (state 2 while a book is open) adds its duration to the time not yet synced with the
 * account.
 */
public final class TimeFormatter {

    public static final int STATE_IDLE = 0;
    public static final int STATE_READING = 2;

    private static final String PREFS = "read_time";
    private static final TimeFormatter INSTANCE = new TimeFormatter();

    private static int readState = STATE_IDLE;
    private static long readStart;
    private static boolean appActive;

    public static TimeFormatter getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return ApplicationInit.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- formatting ----

    /** A time in milliseconds since 1970. */
    public static String format(long time) {
        if (time <= 0) {
            return "";
        }
        Context context = ApplicationInit.appContext;
        long now = System.currentTimeMillis();
        long diff = now - time;
        if (diff >= 0 && diff < 60 * 1000L) {
            return context.getString(R.string.time_just_now);
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return context.getString(R.string.time_minutes_ago, (int) (diff / (60 * 1000L)));
        }
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String clock = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
        if (sameDay(today, then)) {
            return clock;
        }
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(today, then)) {
            return context.getString(R.string.time_yesterday, clock);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /** A time given as milliseconds, or as "yyyy-MM-dd HH:mm:ss"; anything else as it is. */
    public static String format(String time) {
        long millis = parse(time);
        return millis > 0 ? format(millis) : (time != null ? time : "");
    }

    /** The time of a message: the clock today, else date and clock. */
    public static String formatTime(long time) {
        if (time <= 0) {
            return "";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern = sameDay(Calendar.getInstance(), then) ? "HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    private static long parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            return Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time.trim()).getTime();
            } catch (ParseException e2) {
                return 0;
            }
        }
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    // ---- reading time ----

    public static void setAppActive(boolean active) {
        appActive = active;
    }

    public static int getReadState() {
        return readState;
    }

    /** A reading session begins now; one already running goes on. */
    public static void beginRead() {
        if (readState != STATE_READING) {
            readState = STATE_READING;
            readStart = System.currentTimeMillis();
        }
    }

    /** The reading session ends; its time is added to the time not yet synced. */
    public static void endRead() {
        if (readState == STATE_READING && readStart > 0) {
            long spent = Math.max(0, System.currentTimeMillis() - readStart);
            prefs().edit().putLong("unsynced", getUnsyncedDuration() + spent).commit();
        }
        readState = STATE_IDLE;
        readStart = 0;
    }

    public static long getUnsyncedDuration() {
        return prefs().getLong("unsynced", 0);
    }

    /** Whether reading time is kept with the account (a setting of the user). */
    public boolean isSyncEnabled() {
        return ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getBoolean("syncReadTime", false);
    }

    /** Adds the time not yet synced to the account's reading time. */
    public static void syncReadTime() {
        long unsynced = getUnsyncedDuration();
        if (unsynced > 0) {
            prefs().edit().putLong("synced", prefs().getLong("synced", 0) + unsynced).putLong("unsynced", 0).commit();
        }
    }

    /** After a login: the time read while logged out goes to the account now. */
    public static void sync(Context context) {
        if (getInstance().isSyncEnabled()) {
            syncReadTime();
        }
    }
}
