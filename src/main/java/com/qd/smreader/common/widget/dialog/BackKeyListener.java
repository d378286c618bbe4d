/*
 * Listens for keys on the invite tip dialog; on the first Back press it dismisses the
 * GlobalPushDialog that was hidden behind the tip.
 */
package com.qd.smreader.common.widget.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final GlobalPushDialog owner;

    BackKeyListener(GlobalPushDialog globalPushDialog) {
        owner = globalPushDialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            owner.self.dismiss();
        }
        // Returning false leaves the event unconsumed, so the tip dialog's own Back handling still
        // runs after the push dialog is dismissed.
        return false;
    }
}
