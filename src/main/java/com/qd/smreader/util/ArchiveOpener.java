package com.qd.smreader.util;

import android.app.Activity;

import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.LastReadDialog;

/**
 * Brings back the book read last: offers it in the last-read dialog.
 */
public final class ArchiveOpener {
    private ArchiveOpener() {
    }

    /** A book was read before, so there is something to bring back. */
    public static boolean isAvailable() {
        return DisplayUtil.canShowLastRead();
    }

    /** Offers the book read last on the screen in front. */
    public static void open() {
        Activity top = ActivityStack.getInstance().getTopActivity();
        if (top != null && isAvailable()) {
            new LastReadDialog(top).show();
        }
    }
}
