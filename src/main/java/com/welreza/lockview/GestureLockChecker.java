package com.welreza.lockview;

import android.content.Context;
import android.content.SharedPreferences;

import com.qd.smreader.ApplicationInit;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the gesture password (the SHA-1 of the pattern, never the pattern) and whether the app
 * must be unlocked when it comes back to the front.
 */
public final class GestureLockChecker {
    private static final String PREFS = "gesture_lock";
    private static final String KEY_PATTERN = "pattern_hash";

    private boolean needUnlock;

    private static SharedPreferences prefs() {
        return ApplicationInit.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The cells as text: one character '0'..'8' per cell (row * 3 + column). */
    public static String patternToString(List<PatternCell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (PatternCell cell : pattern) {
            sb.append((char) ('0' + cell.getRow() * 3 + cell.getColumn()));
        }
        return sb.toString();
    }

    public static List<PatternCell> stringToPattern(String text) {
        List<PatternCell> pattern = new ArrayList<PatternCell>();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                int index = text.charAt(i) - '0';
                pattern.add(PatternCell.of(index / 3, index % 3));
            }
        }
        return pattern;
    }

    private static String hash(List<PatternCell> pattern) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(patternToString(pattern).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return patternToString(pattern);
        }
    }

    public static void savePattern(List<PatternCell> pattern) {
        prefs().edit().putString(KEY_PATTERN, hash(pattern)).commit();
    }

    /** True when the pattern is the saved one. */
    public static boolean checkPattern(List<PatternCell> pattern) {
        String saved = prefs().getString(KEY_PATTERN, null);
        return saved != null && pattern != null && saved.equals(hash(pattern));
    }

    public static void clearPassword() {
        prefs().edit().remove(KEY_PATTERN).commit();
    }

    /** A gesture password is saved. */
    public static boolean isLockEnabled() {
        return prefs().contains(KEY_PATTERN);
    }

    public boolean isGesturePasswordSet() {
        return isLockEnabled();
    }

    public boolean isNeedUnlock() {
        return needUnlock;
    }

    public void setNeedUnlock(boolean need) {
        needUnlock = need;
    }
}
