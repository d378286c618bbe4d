package com.qd.smreader.bookread.text;

import android.content.DialogInterface;

/**
 * Confirms leaving the reader.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
    private final TextViewerActivity activity;

    ExitConfirmListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.requestExit();
    }
}
