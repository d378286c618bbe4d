package com.qd.smreader.zone.ndaction;

import android.app.Activity;

import com.qd.netprotocol.NdDataConst.FrameUserDoType;
import com.qd.smreader.zone.account.LoginCallback;

/**
 * Runs the user action once the login check has passed.
 */
final class UserCheckCallback implements LoginCallback {
	final ReaduserdoNdAction action;
	private final Activity activity;
	private final ActionParams params;
	private final FrameUserDoType doType;

	UserCheckCallback(ReaduserdoNdAction action, Activity activity, ActionParams params, FrameUserDoType doType) {
		this.action = action;
		this.activity = activity;
		this.params = params;
		this.doType = doType;
	}

	@Override
	public final void logined() {
		action.dispatchUserDo(activity, params, doType);
	}
}
