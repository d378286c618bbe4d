package com.qd.smreader.payment;

import android.content.DialogInterface;

/** "Confirm payment" in the confirm dialog: the order is paid at its price. */
final class PositiveClickListener implements DialogInterface.OnClickListener {
    final PaymentHandler handler;

    PositiveClickListener(PaymentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.finishPayment();
    }
}
