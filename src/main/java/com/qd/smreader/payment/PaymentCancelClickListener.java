package com.qd.smreader.payment;

import android.content.DialogInterface;

/** "Cancel" in the payment dialogs: the flow ends with the result it has. */
final class PaymentCancelClickListener implements DialogInterface.OnClickListener {
    final PaymentHandler handler;

    PaymentCancelClickListener(PaymentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.sendStep(4900);
    }
}
