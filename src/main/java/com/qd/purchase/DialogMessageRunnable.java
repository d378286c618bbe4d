package com.qd.purchase;

/**
 * Hands the stored message to owner.startRequest whenever it is run.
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
		this.owner.startRequest(this.message);
	}

}
