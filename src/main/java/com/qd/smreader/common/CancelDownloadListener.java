package com.qd.smreader.common;

import android.content.DialogInterface;

/**
 * Keeps the download going and closes the screen.
 */
final class CancelDownloadListener implements DialogInterface.OnClickListener {
    final DownloadAppDialogActivity activity;

    CancelDownloadListener(DownloadAppDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
