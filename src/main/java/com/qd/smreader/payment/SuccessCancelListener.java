package com.qd.smreader.payment;

import android.content.DialogInterface;

/** "Cancel" in the payment success dialog: the bought content is not opened now. */
final class SuccessCancelListener implements DialogInterface.OnClickListener {
    final PaymentHandler handler;

    SuccessCancelListener(PaymentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.sendStep(4900);
    }
}
