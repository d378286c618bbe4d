package com.qd.smreader.bookread.text;

import android.content.DialogInterface;

/**
 * Does not read aloud while other audio plays.
 */
final class AudioCancelListener implements DialogInterface.OnClickListener {
    private final TextViewerActivity activity;

    AudioCancelListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.autoPlayPending = false;
    }
}
