package com.qd.smreader.payment;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back on the pay hint ends the flow like "Cancel". */
class BackKeyListener implements DialogInterface.OnKeyListener {
    final PaymentHandler handler;

    BackKeyListener(PaymentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            handler.sendStep(4900);
            return true;
        }
        return false;
    }
}
