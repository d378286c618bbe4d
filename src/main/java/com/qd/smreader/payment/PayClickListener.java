package com.qd.smreader.payment;

import android.content.DialogInterface;

/** "Pay" in the pay hint: the order is sent. */
final class PayClickListener implements DialogInterface.OnClickListener {
    final PaymentHandler handler;

    PayClickListener(PaymentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.sendStep(5300);
    }
}
