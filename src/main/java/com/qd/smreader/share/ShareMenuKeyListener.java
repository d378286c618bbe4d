package com.qd.smreader.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ShareMenuKeyListener implements DialogInterface.OnKeyListener {
    final ShareMenuActivity activity;

    ShareMenuKeyListener(ShareMenuActivity shareMenuActivity) {
        activity = shareMenuActivity;
    }

    /**
     * Consumes only the back key. Other keys return false so the dialog handles them.
     */
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        activity.removeDialog(0);
        activity.finish();
        return true;
    }
}
