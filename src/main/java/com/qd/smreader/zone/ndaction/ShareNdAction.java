package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.qd.smreader.share.ShareDialogActivity;
import com.qd.smreader.share.platform.ShareContent;
import com.qd.smreader.zone.account.LoginGate;

/**
 * share(title,content,url): after login, opens the share dialog with the text and page.
 */
public class ShareNdAction extends NdAction {
	private static boolean sharing;

	@Override
	public final String getActionName() {
		return "share";
	}

	@Override
	protected final int handleRequest(WebView webView, ActionParams params, ActionMessageHandler handler) {
		Activity activity = getActivity();
		if (activity == null || params == null || sharing) {
			return -1;
		}
		sharing = true;
		LoginGate.getInstance().checkLogin(activity, new ShareLoginCallback(this, params));
		return 0;
	}

	@Override
	protected final int handleRequestWithFlag(ActionParams params, ActionMessageHandler handler, boolean flag) {
		return handleRequest(null, params, handler);
	}

	static void shareWithParams(ShareNdAction action, ActionParams params) {
		Activity activity = action.getActivity();
		if (activity != null) {
			ShareContent content = new ShareContent();
			content.setTitle(params.getParam("title"));
			content.setSummary(params.getParam("content"));
			content.setTargetUrl(params.getParam("url"));
			content.setShareType(0);
			Intent intent = new Intent(activity, ShareDialogActivity.class);
			intent.putExtra("shareData", content);
			activity.startActivity(intent);
		}
		finishShare();
	}

	static void finishShare() {
		sharing = false;
	}
}
