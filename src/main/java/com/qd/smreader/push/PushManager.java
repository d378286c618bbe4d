package com.qd.smreader.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.qd.smreader.ApplicationInit;

/**
 * Which books send a notification when a new chapter comes out.
 */
public final class PushManager {
    private static final String PREFS = "chapter_push";

    private PushManager() {
    }

    private static SharedPreferences prefs() {
        return ApplicationInit.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Turns the new-chapter notices of the book on or off; type is the book's resource type. */
    public static void setPush(Context context, boolean enabled, String bookId, int type) {
        if (bookId == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        if (enabled) {
            editor.putInt(bookId, type);
        } else {
            editor.remove(bookId);
        }
        editor.apply();
    }

    public static boolean isEnabled(String bookId) {
        return bookId != null && prefs().contains(bookId);
    }
}
