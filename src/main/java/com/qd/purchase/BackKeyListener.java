/*
 * Dialog key listener that consumes no key: every path returns false, so the dialog's own handling
 * of back and all other keys still runs.
 */
package com.qd.purchase;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final PurchaseFlow owner;

	BackKeyListener(PurchaseFlow purchaseFlow) {
		super();
		this.owner = purchaseFlow;
	}

	@Override
	public final boolean onKey(DialogInterface dialogInterface, int code, KeyEvent keyEvent) {
		if (code != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			// The back key is not handled here.
			return false;
		}
		return false;
	}

}
