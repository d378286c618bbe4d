/*
 * After login, starts the payment flow by calling pay on an NdActionDispatcher created for the
 * menu's activity.
 */
package com.qd.smreader.home;

import com.qd.smreader.zone.account.LoginCallback;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

/** 登陆回调之后，执行ndAction */
final class NdActionLoginCallback implements LoginCallback {
	
	final PersonalCenterClickListener home;
	
	NdActionLoginCallback(final PersonalCenterClickListener home) {
		this.home = home;
	}
	
	@Override
	public final void logined() {
		NdActionDispatcher.create(this.home.home.activity).pay();
	}
	
}
