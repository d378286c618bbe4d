package com.qd.smreader.payment;

import android.content.DialogInterface;

/** "Cancel" in the confirm dialog: nothing is paid. */
final class NegativeClickListener implements DialogInterface.OnClickListener {
    final PaymentHandler handler;

    NegativeClickListener(PaymentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.sendStep(4900);
    }
}
