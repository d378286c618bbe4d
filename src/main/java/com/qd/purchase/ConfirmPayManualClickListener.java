/*
 * Dialog button handler that pays with the stored parameters under code 10002, through one-key
 * payment when PaymentUtil allows it and otherwise through SMS.
 */
package com.qd.purchase;

import android.content.DialogInterface;

import com.qd.smreader.util.PaymentUtil;

import org.json.JSONObject;

final class ConfirmPayManualClickListener implements DialogInterface.OnClickListener {
	final PurchaseFlow owner;
	private final JSONObject params;

	ConfirmPayManualClickListener(PurchaseFlow purchaseFlow, JSONObject params) {
		super();
		this.owner = purchaseFlow;
		this.params = params;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (PaymentUtil.canPayByOneKey()) {
			this.owner.payByOneKey(this.params, 10002);
		} else {
			// The SMS fallback passes -1 as its last argument, unlike the charge listeners' 0 or
			// 1.
			this.owner.payBySms(this.params, 10002, -1);
		}
	}

}
