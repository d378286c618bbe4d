/*
 * Dialog button handler that saves the owner's current dialogFlag against its paymentId, applies
 * the flag through DisplayUtil, then asks the owner to request the stored order id via
 * requestAsync.
 */
package com.qd.purchase;

import android.content.DialogInterface;

import com.qd.smreader.util.DisplayUtil;

final class RetryPayClickListener implements DialogInterface.OnClickListener {
	final PurchaseFlow owner;
	private final String orderId;

	RetryPayClickListener(PurchaseFlow purchaseFlow, String orderId) {
		super();
		this.owner = purchaseFlow;
		this.orderId = orderId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DisplayUtil.saveFlag(owner.paymentId, owner.dialogFlag);
		DisplayUtil.setFlag(owner.dialogFlag);
		this.owner.requestAsync(orderId);
	}

}
