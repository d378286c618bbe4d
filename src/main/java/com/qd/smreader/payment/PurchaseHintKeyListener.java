/*
 * Back-key handler for the purchase hint dialog: on key down it cancels the dialog and finishes
 * the host with RESULT_CANCELED.
 */
package com.qd.smreader.payment;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class PurchaseHintKeyListener implements DialogInterface.OnKeyListener {

    final PurchaseHintActivity hostActivity;

    PurchaseHintKeyListener(PurchaseHintActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dialog.cancel();
            hostActivity.setResult(Activity.RESULT_CANCELED);
            hostActivity.finishBySuper();
        }
        // Returning false leaves every event unconsumed, including a handled back press.
        return false;
    }
}
