/*
 * Dialog button handler that only reports PurchaseEvent.RechargeCancel to the owner's listener.
 */
package com.qd.purchase;

import android.content.DialogInterface;

final class RechargeCancelClickListener implements DialogInterface.OnClickListener {
	final PurchaseFlow owner;

	RechargeCancelClickListener(PurchaseFlow purchaseFlow) {
		super();
		this.owner = purchaseFlow;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		owner.notifyListener(PurchaseEvent.RechargeCancel);
	}

}
