/*
 * Background loop polling checkSmsAutoLogin every two seconds; success reports LoginFinish, and
 * too many failures post LoginCancelRunnable to the UI thread.
 */
package com.qd.purchase;

final class LoginPollRunnable implements Runnable {
	final PurchaseFlow owner;

	LoginPollRunnable(PurchaseFlow purchaseFlow) {
		super();
		owner = purchaseFlow;
	}

	@Override
	public final void run() {
		// 循环判断手机号是否登陆了
		while (true) {
			PurchaseFlow purchaseFlow = owner;
			purchaseFlow.retryCount = 1 + purchaseFlow.retryCount;
			if (owner.checkSmsAutoLogin()) {
				owner.notifyListener(PurchaseEvent.LoginFinish);
				break;
			}
			// From a retryCount of 0 this gives six checks and five sleeps, about ten seconds,
			// before giving up.
			if (this.owner.retryCount > 5) {
				this.owner.activity.runOnUiThread(new LoginCancelRunnable(this));
				break;
			}
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException e) {
				owner.notifyListener(PurchaseEvent.Error);
				e.printStackTrace();
			}
		}
		// Reset so the next poll starts counting from zero.
		owner.retryCount = 0;
	}
}
