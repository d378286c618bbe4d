package com.qd.permission;

import android.content.DialogInterface;

/**
 * Opens the app's page of the system settings, where the permissions can be granted.
 */
final class SettingsClickListener implements DialogInterface.OnClickListener {
    final PermissionsActivity activity;

    SettingsClickListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionsActivity.startAppSettings(activity);
    }
}
