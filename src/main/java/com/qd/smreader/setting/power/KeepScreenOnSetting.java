package com.qd.smreader.setting.power;

import android.content.Context;

import com.qd.smreader.ApplicationInit;

/**
 * How long the screen stays on while reading: 0 as the system says, 1 five minutes, 2 fifteen
 * minutes, 3 always.
 */
public final class KeepScreenOnSetting {
    static final String PREFS = "keep_screen_on";
    static final String KEY = "option";

    private KeepScreenOnSetting() {
    }

    public static void setOption(int option) {
        ApplicationInit.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY, option).apply();
    }
}
