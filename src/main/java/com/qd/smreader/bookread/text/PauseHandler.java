package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Resumes automatic scrolling that was paused for a moment (message 114).
 */
final class PauseHandler extends Handler {
    private final TextViewerActivity activity;

    PauseHandler(TextViewerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 114) {
            TextViewerActivity.resumeAutoScroll(activity);
        }
    }
}
