package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0 leaves the reader; it is posted with a delay where closing at once is not safe.
 */
final class MainHandler extends Handler {
    private final TextViewerActivity activity;

    MainHandler(TextViewerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.requestExit();
        }
    }
}
