/*
 * Cancel button handler for the purchase hint dialog: it cancels the dialog, sets RESULT_CANCELED
 * on the host activity and finishes it through finishBySuper.
 */
package com.qd.smreader.payment;

import android.app.Activity;
import android.content.DialogInterface;

final class PurchaseHintCancelListener implements DialogInterface.OnClickListener {

    final PurchaseHintActivity hostActivity;

    PurchaseHintCancelListener(PurchaseHintActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        hostActivity.setResult(Activity.RESULT_CANCELED);
        hostActivity.finishBySuper();
    }
}
