/*
 * Dialog button handler that passes its stored JSON parameters and mode to the owner's payBySms,
 * always with 0 as the last argument, where the alternate variant passes 1.
 */
package com.qd.purchase;

import android.content.DialogInterface;

import org.json.JSONObject;

final class ChargeDirectClickListener implements DialogInterface.OnClickListener {
	final PurchaseFlow owner;
	private final JSONObject params;
	private final int mode;

	ChargeDirectClickListener(PurchaseFlow purchaseFlow, JSONObject params, int mode) {
		super();
		this.owner = purchaseFlow;
		this.params = params;
		this.mode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.payBySms(this.params, this.mode, 0);
	}

}
