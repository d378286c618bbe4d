package com.qd.smreader.bookread.text;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the reading position when the screen goes off, and lets a reader waiting for the card
 * load its book once the card is mounted.
 */
final class ScreenReceiver extends BroadcastReceiver {
    private final TextViewerActivity activity;

    ScreenReceiver(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            activity.saveProgress(false);
        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action) && activity.textDraw != null
                && activity.bookBuffer == null) {
            activity.startLoading();
        }
    }
}
