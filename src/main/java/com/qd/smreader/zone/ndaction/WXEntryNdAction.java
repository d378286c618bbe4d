package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.wxapi.WXApiManager;

/**
 * shareweixin(restype,bookid,url): lets the user pick a WeChat chat or the timeline for the book.
 */
public class WXEntryNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "shareweixin";
	}

	@Override
	protected final int handleRequest(WebView webView, ActionParams params, ActionMessageHandler handler) {
		Activity activity = getActivity();
		if (activity == null || params == null) {
			return -1;
		}
		if (!WXApiManager.getInstance().isSupported()) {
			ToastUtil.showMessage(R.string.weixin_uninstall);
			return 0;
		}
		new AlertDialog.Builder(activity).setTitle(R.string.weixin_share_title)
				.setItems(R.array.weixin_share_targets, new WXEntryChoiceListener(this, params))
				.setNegativeButton(R.string.cancel, new WXEntryCancelListener(this)).show();
		return 0;
	}

	@Override
	protected final int handleRequestWithFlag(ActionParams params, ActionMessageHandler handler, boolean flag) {
		return handleRequest(null, params, handler);
	}
}
