package com.qd.smreader.util;

import android.content.res.Resources;

import com.qd.smreader.ApplicationInit;

import java.util.HashMap;
import java.util.Map;

/**
 * Strings looked up by their resource name.
 */
public final class StringResolver {
    private static final Map<String, String> cache = new HashMap<String, String>();

    private StringResolver() {
    }

    /** Drops the looked-up strings, so the next look-ups read the current resources. */
    public static void load() {
        synchronized (cache) {
            cache.clear();
        }
    }

    /** The string of that name, or the name itself when there is none. */
    public static String getString(String name) {
        synchronized (cache) {
            String value = cache.get(name);
            if (value == null) {
                Resources res = ApplicationInit.appContext.getResources();
                int id = res.getIdentifier(name, "string", ApplicationInit.appContext.getPackageName());
                value = id != 0 ? res.getString(id) : name;
                cache.put(name, value);
            }
            return value;
        }
    }
}
