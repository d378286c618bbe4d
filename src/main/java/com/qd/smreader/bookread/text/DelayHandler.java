package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A little after the progress seek bar moved (message 114), the progress is shown for the
 * position it points at.
 */
final class DelayHandler extends Handler {
    private final TextViewerActivity activity;

    DelayHandler(TextViewerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 114) {
            activity.updateProgress();
        }
    }
}
