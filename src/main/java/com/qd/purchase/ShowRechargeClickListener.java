/*
 * Dialog button handler that hands control to PurchaseFlow.showRecharge for its owner, reading
 * nothing from the dialog or button.
 */
package com.qd.purchase;

import android.content.DialogInterface;

final class ShowRechargeClickListener implements DialogInterface.OnClickListener {
	final PurchaseFlow owner;

	ShowRechargeClickListener(PurchaseFlow purchaseFlow) {
		super();
		this.owner = purchaseFlow;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		PurchaseFlow.showRecharge(this.owner);
	}

}
