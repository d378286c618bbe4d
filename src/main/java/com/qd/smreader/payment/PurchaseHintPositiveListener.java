/*
 * Positive button handler that dismisses the dialog and stores a new PurchaseHintHandler as the
 * host's controller. It gives that handler the destination directory before it starts the payment
 * flow.
 */
package com.qd.smreader.payment;

import android.content.DialogInterface;

/**
 * 继续购买处理
 */
final class PurchaseHintPositiveListener implements DialogInterface.OnClickListener {

    final PurchaseHintActivity hostActivity;

    PurchaseHintPositiveListener(PurchaseHintActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        hostActivity.controller = new PurchaseHintHandler(this, hostActivity, hostActivity.paymentEntity);
        hostActivity.controller.setExtraData(hostActivity.destineDirectory);
        hostActivity.controller.startPaymentFlow();
    }
}
