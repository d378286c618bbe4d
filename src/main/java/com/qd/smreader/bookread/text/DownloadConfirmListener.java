package com.qd.smreader.bookread.text;

import android.content.DialogInterface;

/**
 * Downloads the book's chapters although the network is not Wi-Fi.
 */
final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    private final TextViewerActivity activity;

    DownloadConfirmListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        TextViewerActivity.downloadBook(activity);
    }
}
