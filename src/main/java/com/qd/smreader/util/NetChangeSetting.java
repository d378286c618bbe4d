package com.qd.smreader.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.qd.smreader.ApplicationInit;

/**
 * Whether the app tells the user when the phone moves from Wi-Fi to the mobile network.
 */
public final class NetChangeSetting {
    private static final NetChangeSetting INSTANCE = new NetChangeSetting();

    private NetChangeSetting() {
    }

    public static NetChangeSetting getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        return prefs().getBoolean("net_change_notice", true);
    }

    public void setEnabled(boolean enabled) {
        prefs().edit().putBoolean("net_change_notice", enabled).apply();
    }
}
