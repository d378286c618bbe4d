// Stand-in for the SmartUpdate SDK (com.nd.android.smartupdate), which hands app updates to a separate app-store app; no registry serves it and that app is not on the device, so it reports that it cannot help.
package com.nd.android.smartupdate;

import android.content.Context;

/**
 * The SmartUpdate entry. The helper app is never present here: the validity check answers false,
 * a check answers "no update through the helper" and an update hand-over fails, so the app takes
 * its own download path.
 */
public final class UpdateManager {

    /** Result of a hand-over the helper app could not take. */
    public static final int RESULT_UNAVAILABLE = -1;

    private static final UpdateManager INSTANCE = new UpdateManager();

    private UpdateManager() {
    }

    public static UpdateManager a() {
        return INSTANCE;
    }

    /** Whether SmartUpdate can serve the app with this id: only when the helper app is installed. */
    public static boolean a(Context context, String appId) {
        return false;
    }

    /** Prepares the check (nothing to prepare without the helper app). */
    public static void b() {
    }

    /** Prepares the download (nothing to prepare without the helper app). */
    public static void c() {
    }

    /** Checks for an update through the helper app. */
    public static void a(Context context, CallbackListener listener) {
        if (listener != null) {
            listener.a(new Response(0, 0, null));
        }
    }

    /** Hands the update to the helper app. */
    public static void a(Context context, IUpdateCallback fallback) {
        if (fallback != null) {
            fallback.a(RESULT_UNAVAILABLE);
        }
    }

    /** Hands the update to the helper app; fallback is told when it cannot. */
    public static void a(Context context, IUpdateCallback callback, IUpdateCallback fallback) {
        a(context, fallback);
    }
}
