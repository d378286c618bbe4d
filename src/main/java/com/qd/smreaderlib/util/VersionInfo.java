package com.qd.smreaderlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qd.smreader.ApplicationInit;

/**
 * The app version the data on this device was last used with. {@link #version} holds the version
 * saved before this run, or "" on a first run.
 */
public final class VersionInfo {
    private static final String PREFS = "version_info";
    private static final String KEY = "version";

    public static String version = load();

    private VersionInfo() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String load() {
        return ApplicationInit.appContext == null ? "" : prefs(ApplicationInit.appContext).getString(KEY, "");
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** True when the given version is the one saved. */
    public static boolean isVersionSaved(String current) {
        return current != null && current.equals(prefs(ApplicationInit.appContext).getString(KEY, null));
    }

    public static void saveVersion(Context context, String current) {
        prefs(context).edit().putString(KEY, current).commit();
    }

    /**
     * 0: no version saved yet (first run); 1: another version was saved (an update);
     * 2: the running version is the saved one.
     */
    public static int getVersionState(Context context) {
        String saved = prefs(context).getString(KEY, null);
        if (saved == null) {
            return 0;
        }
        return saved.equals(ApplicationInit.appContext.getString(com.qd.smreader.R.string.version)) ? 2 : 1;
    }
}
