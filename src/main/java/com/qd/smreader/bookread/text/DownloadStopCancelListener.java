package com.qd.smreader.bookread.text;

import android.content.DialogInterface;

/**
 * Lets the chapter download go on.
 */
final class DownloadStopCancelListener implements DialogInterface.OnClickListener {
    private final TextViewerActivity activity;

    DownloadStopCancelListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
