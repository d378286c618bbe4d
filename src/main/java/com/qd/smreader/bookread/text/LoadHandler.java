package com.qd.smreader.bookread.text;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Reloads the reader: message 2 with the extras a contents screen returned, message 1 with the
 * reader's own intent.
 */
final class LoadHandler extends Handler {
    private final TextViewerActivity activity;

    LoadHandler(TextViewerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = new Intent(activity.getIntent());
        if (msg.what == 2 && activity.pendingExtras != null) {
            intent.putExtras(activity.pendingExtras);
        } else if (msg.what != 1) {
            return;
        }
        activity.reload(null, intent);
    }
}
