package com.qd.smreader;

import android.content.DialogInterface;

/**
 * Leaves what was downloaded for later.
 */
final class DownloadCancelListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    DownloadCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
