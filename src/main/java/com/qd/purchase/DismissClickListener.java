/*
 * Dialog button handler that only dismisses the dialog and notifies no purchase listener.
 */
package com.qd.purchase;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    final PurchaseFlow owner;

    DismissClickListener(PurchaseFlow purchaseFlow) {
        super();
        owner = purchaseFlow;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int intKey) {
        dialogInterface.dismiss();
    }
}
