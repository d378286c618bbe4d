// Stand-in for the Baidu Mobile Stats SDK (com.baidu.mobstat.StatService): counts visits and events and writes them to the log.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class StatService {
    private static final String TAG = "StatService";
    private static String appKey;
    private static String channel;
    private static boolean on;
    private static boolean debug;
    private static int resumed;
    private static final Map<String, Integer> events = new HashMap<String, Integer>();

    private StatService() {
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setAppChannel(Context context, String channelId, boolean withManifest) {
        channel = channelId;
    }

    public static void setOn(Context context, int exceptionMode) {
        on = true;
    }

    public static void setDebugOn(boolean value) {
        debug = value;
    }

    public static synchronized void onResume(Context context) {
        resumed++;
        if (debug) {
            Log.d(TAG, "resume " + context.getClass().getSimpleName());
        }
    }

    public static synchronized void onPause(Context context) {
        if (resumed > 0) {
            resumed--;
        }
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        if (!on) {
            return;
        }
        Integer count = events.get(eventId);
        events.put(eventId, count == null ? 1 : count + 1);
        Log.i(TAG, "event " + eventId + " [" + label + "] app=" + appKey + " channel=" + channel);
    }
}
