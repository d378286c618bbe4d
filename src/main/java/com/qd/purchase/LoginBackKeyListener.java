/*
 * Key listener for the login dialog that reports PurchaseEvent.LoginCancel on a back key down,
 * then returns false so the dialog still handles the key itself.
 */
package com.qd.purchase;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LoginBackKeyListener implements DialogInterface.OnKeyListener {
	final PurchaseFlow owner;

	LoginBackKeyListener(PurchaseFlow purchaseFlow) {
		super();
		this.owner = purchaseFlow;
	}

	@Override
	public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			owner.notifyListener(PurchaseEvent.LoginCancel);
		}
		return false;
	}

}
