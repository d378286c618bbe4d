package com.qd.smreader.zone.ndaction;

import android.webkit.WebView;

/**
 * Runs the command given as the value, creating its action by name: add(ndaction:name(value)).
 */
public class DynamicNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "dynamic";
	}

	@Override
	protected final int handleRequest(WebView webView, ActionParams params, ActionMessageHandler handler) {
		ActionParams inner = params == null ? null : ActionParams.parse(params.getValue());
		if (inner == null) {
			return -1;
		}
		NdAction action = NdAction.create(getActivity(), inner.getAction());
		if (action == null) {
			return -1;
		}
		return action.handle(webView, inner, handler, false);
	}

	@Override
	protected final int handleRequestWithFlag(ActionParams params, ActionMessageHandler handler, boolean flag) {
		return handleRequest(null, params, handler);
	}
}
