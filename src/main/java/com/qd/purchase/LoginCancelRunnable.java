/*
 * Posted to the UI thread when login polling gives up: it hides the waiting indicator, shows the
 * SMS failure dialog and reports LoginCancel.
 */
package com.qd.purchase;

import com.qd.smreader.BaseActivity;

final class LoginCancelRunnable implements Runnable {
	final LoginPollRunnable poller;

	LoginCancelRunnable(LoginPollRunnable loginPollRunnable) {
		super();
		this.poller = loginPollRunnable;
	}

	@Override
	public final void run() {
		((BaseActivity) this.poller.owner.activity).hideWaiting();
		this.poller.owner.showSmsFailedDialog();
		this.poller.owner.notifyListener(PurchaseEvent.LoginCancel);
	}

}
