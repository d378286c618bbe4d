/*
 * Key listener for the recharge dialog that reports PurchaseEvent.RechargeCancel on a back key
 * down and returns false so the dialog still handles the key.
 */
package com.qd.purchase;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class RechargeBackKeyListener implements DialogInterface.OnKeyListener {
	final PurchaseFlow owner;

	RechargeBackKeyListener(PurchaseFlow purchaseFlow) {
		super();
		this.owner = purchaseFlow;
	}

	@Override
	public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			owner.notifyListener(PurchaseEvent.RechargeCancel);
		}
		return false;
	}

}
