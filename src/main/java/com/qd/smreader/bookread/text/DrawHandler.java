package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * After a frame that moved the text, the reading progress is shown anew.
 */
final class DrawHandler extends Handler {
    private final TextViewerActivity activity;

    DrawHandler(TextViewerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.updateProgress();
    }
}
