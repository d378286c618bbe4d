/*
 * Dialog button handler that pays with the stored parameters under code 10000, through one-key
 * payment when PaymentUtil allows it and otherwise through SMS with -1.
 */
package com.qd.purchase;

import android.content.DialogInterface;

import com.qd.smreader.util.PaymentUtil;

import org.json.JSONObject;

final class ConfirmPayAutoClickListener implements DialogInterface.OnClickListener {
	final PurchaseFlow owner;
	private final JSONObject params;

	ConfirmPayAutoClickListener(PurchaseFlow purchaseFlow, JSONObject params) {
		super();
		this.owner = purchaseFlow;
		this.params = params;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The check runs on each click, so the chosen path follows PaymentUtil's state at that
		// moment.
		if (PaymentUtil.canPayByOneKey()) {
			this.owner.payByOneKey(this.params, 10000);
		} else {
			//短代按钮
			this.owner.payBySms(this.params, 10000, -1);
		}
	}

}
