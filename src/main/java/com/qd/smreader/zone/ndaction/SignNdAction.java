package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.webkit.WebView;

import com.qd.smreader.zone.account.LoginGate;

/**
 * sign(): after login, opens the sign-in calendar.
 */
public class SignNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "sign";
	}

	@Override
	protected final int handleRequest(WebView webView, ActionParams params, ActionMessageHandler handler) {
		Activity activity = getActivity();
		if (activity == null) {
			return -1;
		}
		LoginGate.getInstance().checkLogin(activity, new SignLoginCallback(this, activity));
		return 0;
	}

	@Override
	protected final int handleRequestWithFlag(ActionParams params, ActionMessageHandler handler, boolean flag) {
		return handleRequest(null, params, handler);
	}
}
