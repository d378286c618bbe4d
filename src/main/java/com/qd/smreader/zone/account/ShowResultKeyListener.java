package com.qd.smreader.zone.account;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on any result dialog closes the dialog and the screen.
 */
final class ShowResultKeyListener implements DialogInterface.OnKeyListener {
    final ShowResultActivity activity;

    ShowResultKeyListener(ShowResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finish();
            return true;
        }
        return false;
    }
}
