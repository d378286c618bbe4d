// Stand-in for the obfuscated analytics agent (com.e.a.b_2): start, visits and events, written to the log.
package com.e.a;

import android.content.Context;
import android.util.Log;

public final class b_2 {
    private static final String TAG = "AnalyticsAgent";
    private static boolean updateOnline;
    private static boolean reportErrors;
    private static boolean started;
    private static int resumed;

    private b_2() {
    }

    /** Turns on the online configuration update. */
    public static void b() {
        updateOnline = true;
    }

    /** Turns on error reporting. */
    public static void a() {
        reportErrors = true;
    }

    /** Starts the agent. */
    public static void c(Context context) {
        started = true;
    }

    /** A screen came to the front. */
    public static synchronized void b(Context context) {
        if (started) {
            resumed++;
        }
    }

    /** A screen left the front. */
    public static synchronized void a(Context context) {
        if (started && resumed > 0) {
            resumed--;
        }
    }

    public static void a(Context context, String eventId, String label) {
        if (started) {
            Log.i(TAG, "event " + eventId + " [" + label + "] channel=" + a_2.channel);
        }
    }
}
