package com.qd.smreader.payment;

import android.content.DialogInterface;

/** "Cancel" in the chapter buy dialog: the chapter stays locked. */
final class ChapterBuyCancelListener implements DialogInterface.OnClickListener {
    final PaymentHandler handler;

    ChapterBuyCancelListener(PaymentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.sendStep(4900);
    }
}
