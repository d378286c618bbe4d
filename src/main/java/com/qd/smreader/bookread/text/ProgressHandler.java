package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the reading progress anew after the player turned a page.
 */
final class ProgressHandler extends Handler {
    private final TextViewerActivity activity;

    ProgressHandler(TextViewerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.updateProgress();
    }
}
