package com.qd.smreader.payment;

import android.content.DialogInterface;

/** "Buy" in the chapter buy dialog: the order is sent. */
final class ChapterBuyConfirmListener implements DialogInterface.OnClickListener {
    final PaymentHandler handler;

    ChapterBuyConfirmListener(PaymentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.sendStep(5300);
    }
}
