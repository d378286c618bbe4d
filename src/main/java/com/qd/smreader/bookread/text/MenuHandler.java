package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the reading menu (0), builds it (60633) or brings its state up to date (60634).
 */
final class MenuHandler extends Handler {
    private final TextViewerActivity activity;

    MenuHandler(TextViewerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.showMenu();
                break;
            case 60633:
                TextViewerActivity.initPopMenu(activity);
                break;
            case 60634:
                activity.refreshMenuState();
                break;
            default:
                break;
        }
    }
}
