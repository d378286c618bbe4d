package com.qd.smreader.sync;

import android.content.Context;

/**
 * The record of which settings were last synced with the account; a reset of the settings
 * starts it over.
 */
public final class SettingSyncHelper {
    private static final String PREFS = "setting_sync";

    private SettingSyncHelper() {
    }

    public static void reset(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
