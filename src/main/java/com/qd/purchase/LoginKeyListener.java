/*
 * Key listener that reports PurchaseEvent.LoginCancel when back is pressed, and never consumes the
 * key.
 */
package com.qd.purchase;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LoginKeyListener implements DialogInterface.OnKeyListener {
	final PurchaseFlow owner;

	LoginKeyListener(PurchaseFlow purchaseFlow) {
		super();
		this.owner = purchaseFlow;
	}

	@Override
	public final boolean onKey(DialogInterface dialogInterface, int code, KeyEvent keyEvent) {
        if (code == KeyEvent.KEYCODE_BACK) {
            // Only the down action counts, so one press, which also delivers an up event, notifies
            // once.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                owner.notifyListener(PurchaseEvent.LoginCancel);
            }
        }
		return false;
	}

}
