/*
 * UI task that hides the owner's waiting indicator, then reports PurchaseEvent.Error; the owner's
 * activity must be a BaseActivity or the cast fails.
 */
package com.qd.purchase;

import com.qd.smreader.BaseActivity;

final class ErrorHideWaitingRunnable implements Runnable {
	final PurchaseFlow owner;

	ErrorHideWaitingRunnable(PurchaseFlow purchaseFlow) {
		super();
		this.owner = purchaseFlow;
	}

	@Override
	public final void run() {
		((BaseActivity) this.owner.activity).hideWaiting();
		this.owner.notifyListener(PurchaseEvent.Error);
	}

}
