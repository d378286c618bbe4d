package com.qd.smreader.bookread.text;

import com.qd.netprotocol.SystemBoxManager;
import com.qd.netprotocol.SystemBoxModel;

/**
 * Keeps system boxes pushed while reading from covering the text; they show once the reader
 * closes. Only a reader whose menu is open lets a box through.
 */
final class ReaderPushDataListener implements SystemBoxManager.GlobalPushDataListener {
    private final TextViewerActivity activity;

    ReaderPushDataListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPushData(SystemBoxModel model) {
        return activity.popMenu != null && activity.popMenu.isShowing();
    }
}
