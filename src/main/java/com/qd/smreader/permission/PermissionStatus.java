package com.qd.smreader.permission;

import android.app.Activity;

import com.qd.permission.PermissionChecker;
import com.qd.permission.PermissionsActivity;
import com.qd.smreader.callback.ActionCallback;

/**
 * Whether a group of permissions is granted, and the way to ask for them: the permission screen
 * asks, and the callback hears whether the user granted them (go on) or quit.
 */
public final class PermissionStatus {
    private static ActionCallback pending;

    private final Activity activity;
    private final String[] permissions;

    PermissionStatus(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public boolean isGranted() {
        return !needsRequest();
    }

    public boolean needsRequest() {
        return new PermissionChecker(activity).needsRequest(permissions);
    }

    /** Opens the permission screen, unless it is open already; the callback is told once it closes. */
    public void request(ActionCallback callback) {
        boolean open;
        synchronized (PermissionStatus.class) {
            open = pending != null;
            pending = callback;
        }
        if (!open) {
            PermissionsActivity.startForPermissions(activity, null, permissions);
        }
    }

    /** The permission screen closed: with everything granted, or because the user quit. */
    public static void onRequestFinished(boolean granted) {
        ActionCallback callback;
        synchronized (PermissionStatus.class) {
            callback = pending;
            pending = null;
        }
        if (callback != null) {
            if (granted) {
                callback.onRetry();
            } else {
                callback.onExit();
            }
        }
    }
}
