package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.qd.netprotocol.NdSignNewData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;

/**
 * signnew(url): fetches the day's sign-in choices and opens the sign-in screen with them.
 */
public class SignNewNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "signnew";
	}

	@Override
	protected final int handleRequest(WebView webView, ActionParams params, ActionMessageHandler handler) {
		Activity activity = getActivity();
		if (!(activity instanceof BaseActivity) || params == null || TextUtils.isEmpty(params.getValue())) {
			return -1;
		}
		((BaseActivity) activity).showWaiting(0);
		new NdDataHandler().fetchAsyncWithTag(RequestType.ACT, 0, UrlBuilder.buildUrl(params.getValue()), NdSignNewData.class,
				null, null, new SignNewListener(this), true);
		return 0;
	}

	@Override
	protected final int handleRequestWithFlag(ActionParams params, ActionMessageHandler handler, boolean flag) {
		return handleRequest(null, params, handler);
	}
}
