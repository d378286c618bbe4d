package com.qd.smreader.payment;

import android.content.DialogInterface;

/** "Try again" after a failed payment: the order is sent once more. */
final class PayFailRetryListener implements DialogInterface.OnClickListener {
    final PaymentHandler handler;

    PayFailRetryListener(PaymentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.sendStep(5300);
    }
}
