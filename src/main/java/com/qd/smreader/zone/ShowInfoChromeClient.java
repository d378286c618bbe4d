/*
 * Replaces the web view's JavaScript alert dialogs with a short toast on the browser activity. For
 * the two comment-posting endpoints it also clears the web view history before showing the
 * message.
 */
package com.qd.smreader.zone;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.qd.smreader.common.view.TextToast;

/**
 * 创建浏览器客户端
 * 
 */
public final class ShowInfoChromeClient extends WebChromeClient {

	/**
	 * 宿主Activity。
	 */
	final ShowInfoBrowserActivity activity;

	/**
	 * 构造创建浏览器客户端。
	 * 
	 * @param browserActivity
	 *            宿主Activity
	 */
	public ShowInfoChromeClient(final ShowInfoBrowserActivity browserActivity) {
		super();
		this.activity = browserActivity;
	}

	@Override
	public void onReceivedTitle(final WebView view, final String title) {
		super.onReceivedTitle(view, title);
	}

	@Override
	public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
		if (url.endsWith("NewResComment.ashx?action=postquestion") || url.endsWith("action=postrewardcomment")) {
			this.activity.webView.clearHistory();
		}
		TextToast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
		// Confirming the result and returning true tells WebView that the alert was handled, so no
		// default dialog is shown and the page's script continues.
		result.confirm();
		return true;
	}
}
