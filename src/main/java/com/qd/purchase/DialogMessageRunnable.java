package com.qd.purchase;

/**
 * Requests the stored order address off the UI thread and reports its answer to the owner.
 */
final class DialogMessageRunnable implements Runnable {
	private final String message;
	final PurchaseFlow owner;

	DialogMessageRunnable(PurchaseFlow purchaseFlow, String message) {
		super();
		this.owner = purchaseFlow;
		this.message = message;
	}

	@Override
	public final void run() {
		PurchaseFlow.handleResponse(this.owner, this.message);
	}

}
