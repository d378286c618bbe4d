package com.qd.smreader.bookread.text;

import android.content.DialogInterface;

/**
 * Stays in the reader.
 */
final class ExitCancelListener implements DialogInterface.OnClickListener {
    private final TextViewerActivity activity;

    ExitCancelListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
