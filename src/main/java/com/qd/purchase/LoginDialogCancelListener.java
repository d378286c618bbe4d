/*
 * Reports PurchaseEvent.LoginCancel to the owner's listener whenever the login dialog is
 * cancelled.
 */
package com.qd.purchase;

import android.content.DialogInterface;

final class LoginDialogCancelListener implements DialogInterface.OnCancelListener {
	final PurchaseFlow owner;

	LoginDialogCancelListener(PurchaseFlow purchaseFlow) {
		super();
		this.owner = purchaseFlow;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		owner.notifyListener(PurchaseEvent.LoginCancel);
	}

}
