package com.qd.smreader.payment;

import android.content.DialogInterface;

/** The recharge could not be checked: the flow ends with that result. */
final class RechargeConfirmListener implements DialogInterface.OnClickListener {
    final PaymentHandler handler;

    RechargeConfirmListener(PaymentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.sendStep(4900);
    }
}
