package com.qd.smreader.share.auth;

import android.content.Context;

/**
 * The Tencent Weibo account signed in through the web page: one private preferences file.
 */
public final class SharePrefs {
    private static final String PREFS = "tencent_weibo";

    private SharePrefs() {
    }

    public static void save(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
