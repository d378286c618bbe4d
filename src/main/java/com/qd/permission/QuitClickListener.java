package com.qd.permission;

import android.content.DialogInterface;

import com.qd.smreader.permission.PermissionStatus;

/**
 * The user will not grant the permissions: the screen closes and the app leaves.
 */
final class QuitClickListener implements DialogInterface.OnClickListener {
    final PermissionsActivity activity;

    QuitClickListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(PermissionsActivity.RESULT_CANCELED, activity.originalIntent);
        activity.finish();
        PermissionStatus.onRequestFinished(false);
    }
}
