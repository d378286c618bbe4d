package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The text panel drew its first page (message 60633): the waiting indicator goes, the reading
 * menu is built and the progress shown; a chapter opened to auto-play is read aloud from there.
 */
final class InitFinishHandler extends Handler {
    private final TextViewerActivity activity;

    InitFinishHandler(TextViewerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 60633 || msg.what == 0) {
            activity.hideWaiting();
            TextViewerActivity.initPopMenu(activity);
            activity.updateProgress();
            if (activity.autoPlayPending) {
                activity.startListening();
            }
        }
    }
}
