package com.qd.smreader.payment;

import android.content.DialogInterface;

/** "Try again": the order is sent once more. */
final class TryAgainListener implements DialogInterface.OnClickListener {
    final PaymentHandler handler;

    TryAgainListener(PaymentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.sendStep(5300);
    }
}
