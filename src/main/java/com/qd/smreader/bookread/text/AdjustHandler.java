package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A touch while the scroll position is being adjusted stops the adjusting scroll.
 */
final class AdjustHandler extends Handler {
    private final TextViewerActivity activity;

    AdjustHandler(TextViewerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && activity.textDraw != null) {
            activity.textDraw.stopFling();
        }
    }
}
