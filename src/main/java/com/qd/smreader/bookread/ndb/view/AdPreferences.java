package com.qd.smreader.bookread.ndb.view;

import android.content.Context;

/**
 * The version of the ad pack on the device and when it was last fetched ("magazine_ad").
 */
public final class AdPreferences {
    private static final String PREFS = "magazine_ad";

    private AdPreferences() {
    }

    public static void saveAdVersion(Context context, String version) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("ad_version", version).commit();
    }

    public static void saveUpdateTime(Context context, long time) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong("ad_update_time", time).commit();
    }
}
