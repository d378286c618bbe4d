package com.qd.smreader.bookread.text;

import android.content.DialogInterface;

/**
 * Does not download on a mobile network.
 */
final class DownloadCancelListener implements DialogInterface.OnClickListener {
    private final TextViewerActivity activity;

    DownloadCancelListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
