package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 closes the end page, a moment after a recommended book was opened from it.
 */
final class EndPageHandler extends Handler {
    final TextViewerEndActivity activity;

    EndPageHandler(TextViewerEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
