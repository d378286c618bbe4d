/*
 * Resumes a payment once the login gate calls logined. It calls
 * RechargePandaCoinNdAction.openUserGrade, then pays through the owning dispatcher with its
 * activity, no pay type, and the request captured in payAfterLogin.
 */
package com.qd.smreader.zone.ndaction;

import com.elvedor.android.protocol.pay.RequestContent;
import com.qd.smreader.zone.account.LoginCallback;

final class LoginPayCallback implements LoginCallback {
	final NdActionDispatcher owner;
	private final RequestContent request;

	LoginPayCallback(NdActionDispatcher owner, RequestContent request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public final void logined() {
		RechargePandaCoinNdAction.openUserGrade();
		owner.pay(owner.activity, null, request);
	}
}
