package com.qd.smreader.zone.ndaction;

import android.text.TextUtils;
import android.webkit.WebView;

/**
 * readbyte(url): hands the page address and its act number to the listener, which fetches it.
 */
public class ReadBtyeNdAction extends NdAction {
	private DataActionCallback listener;

	public final void setListener(DataActionCallback listener) {
		this.listener = listener;
	}

	@Override
	public String getActionName() {
		return "readbyte";
	}

	@Override
	protected final int handleRequest(WebView webView, ActionParams params, ActionMessageHandler handler) {
		if (listener == null || params == null || TextUtils.isEmpty(params.getValue())) {
			return -1;
		}
		ActionParams request = new ActionParams(params.getValue());
		request.setActionName(getActionName());
		NdActionRegistry.parseParams(request, request.getUrl());
		int actId = 0;
		try {
			actId = Integer.parseInt(params.getParam("pull_tag"));
		} catch (Exception e) {
			actId = 0;
		}
		return listener.onAction(actId, request) ? 0 : -1;
	}

	@Override
	protected final int handleRequestWithFlag(ActionParams params, ActionMessageHandler handler, boolean flag) {
		return handleRequest(null, params, handler);
	}
}
