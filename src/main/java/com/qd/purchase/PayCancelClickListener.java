/*
 * Dialog button handler that only reports PurchaseEvent.PayCancel to the owner's listener.
 */
package com.qd.purchase;

import android.content.DialogInterface;

final class PayCancelClickListener implements DialogInterface.OnClickListener {
	final PurchaseFlow owner;

	PayCancelClickListener(PurchaseFlow purchaseFlow) {
		super();
		this.owner = purchaseFlow;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		owner.notifyListener(PurchaseEvent.PayCancel);
	}

}
