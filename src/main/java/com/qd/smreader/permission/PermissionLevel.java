package com.qd.smreader.permission;

import android.Manifest;
import android.os.Build;

/**
 * Groups of run-time permissions the app asks for together.
 */
public enum PermissionLevel {
    /** Without these the app cannot start: the phone state (device id) and, before Android 13,
     * the shared storage the books live on. */
    NECESSARY;

    String[] permissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE };
        }
        return new String[] { Manifest.permission.READ_PHONE_STATE };
    }
}
