package com.qd.smreader.payment;

import android.content.DialogInterface;

/** The confirm dialog was cancelled: nothing is paid. */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final PaymentHandler handler;

    DialogCancelListener(PaymentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        handler.sendStep(4900);
    }
}
