/*
 * Key listener for the payment dialog that reports PurchaseEvent.PayCancel on a back key down and
 * returns false, leaving the dialog's own back handling in place.
 */
package com.qd.purchase;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PayBackKeyListener implements DialogInterface.OnKeyListener {
	final PurchaseFlow owner;

	PayBackKeyListener(PurchaseFlow purchaseFlow) {
		super();
		this.owner = purchaseFlow;
	}

	@Override
	public final boolean onKey(DialogInterface dialogInterface, int code, KeyEvent keyEvent) {
		if (code == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			this.owner.notifyListener(PurchaseEvent.PayCancel);
		}
		return false;
	}
}
