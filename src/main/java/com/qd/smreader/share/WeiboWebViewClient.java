/*
 * Watches the URLs the authorization WebView loads and turns the relevant ones into LoginListener
 * calls, branching on the dialog's weiboType. The sina type opens sms: links in the messaging app
 * and reads the result from its redirect page. The tencent type hands token URLs to
 * parseAuthResult. The baidu type records the first page and detects its token page. Other pages
 * load normally, with the dialog's loader shown on start and hidden on finish.
 */
package com.qd.smreader.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qd.smreader.AppConstants;
import com.qd.smreader.share.platform.LoginListener;
import com.qd.smreader.share.platform.ShareCodeException;
import com.qd.smreader.share.platform.ShareException;
import com.qd.smreader.share.util.UrlParser;
import com.qd.smreaderlib.util.Logger;

class WeiboWebViewClient extends WebViewClient {

	final WeiboDialog	dialog;

	WeiboWebViewClient(final WeiboDialog weiboDialog) {
		dialog = weiboDialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {

		switch (dialog.weiboType) {
			case sina:
				if (url.startsWith("sms:")) {
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
					// The sms: prefix is stripped so only the number goes into the address extra.
					// Returning true keeps the WebView from loading the link.
					sendIntent.putExtra("address", url.replace("sms:", ""));
					sendIntent.setType("vnd.android-dir/mms-sms");
					dialog.getContext().startActivity(sendIntent);
					return true;
				}
				break;
			case tencent:
				// tokenSaved stops a second parse when onPageStarted also sees this URL. This case
				// falls through to default, so the page still loads.
				if (url.indexOf("access_token") != -1 && !dialog.tokenSaved) {
					dialog.parseAuthResult(url);
				}
			default:
				break;

		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Logger.logError("WeiboDialog onReceivedError failingUrl:" + failingUrl);
		super.onReceivedError(view, errorCode, description, failingUrl);

		// callback must be non-null. After the error is reported, loading stops.
		LoginListener callback = dialog.callback;
		new ShareException(description, errorCode, failingUrl);
		callback.onError();
		view.stopLoading();
	}

	// 证书错误时不继续加载
	@Override
	public void onReceivedSslError(final WebView view,
			final SslErrorHandler handler, final SslError error) {
		handler.cancel();
	}

	@Override
	public void onPageStarted(final WebView view, final String url,
			final Bitmap favicon) {
		switch (dialog.weiboType) {

			case sina:
				// On the redirect page, no error and no error_code means success and the whole
				// Bundle goes to onComplete, while access_denied maps to onCancel.
				if (url.startsWith("https://api.weibo.com/oauth2/default.html")) {
					Bundle values = UrlParser.parseUrl(url);

					String error = values.getString("error");
					String error_code = values.getString("error_code");

					if (error == null && error_code == null) {
						dialog.callback.onComplete(values);
					} else {
						if (error.equals("access_denied")) {
							// 用户或授权服务器拒绝授予数据访问权限
							dialog.callback.onCancel();
						} else {
							if (error_code == null) {
								LoginListener callback = dialog.callback;
								new ShareCodeException(error, 0);
							} else {
								LoginListener callback = dialog.callback;
								new ShareCodeException(error, Integer
										.parseInt(error_code));
							}
						}
					}
					// Every outcome on the redirect stops loading, closes the dialog and returns
					// before the loader could be shown.
					view.stopLoading();
					dialog.dismissAndRelease();
					return;
				}
				break;
			case tencent:
				if (url.startsWith("http://reader.example")) {

					// Same check as in shouldOverrideUrlLoading. Returning early means this page
					// never shows the loader.
					if (url.indexOf("access_token") != -1 && !dialog.tokenSaved) {
						dialog.parseAuthResult(url);
					}
					return;
				}
				break;
			case baidu:
				// Only the first URL that is not the callback URL is kept; handleBack treats it as
				// the page where going back closes the dialog.
				if (TextUtils.isEmpty(dialog.previousUrl)
						&& !url.equals(AppConstants.CALLBACK_URL)) {
					dialog.previousUrl = url;
				}
				if (url.contains("getbaiduloginToken.htm?token=")) {
					final Bundle params = UrlParser.parseUrl(url);
					// A missing or empty token counts as a cancel.
					if (!TextUtils.isEmpty(params.getString("token"))) {
						dialog.callback.onComplete(params);
					} else {
						dialog.callback.onCancel();
					}
					// 停止加载，关闭页面
					view.stopLoading();
					dialog.dismissAndRelease();
					return;
				}
				break;
			default:
				break;
		}

		super.onPageStarted(view, url, favicon);

		// 打开加载中
		if (!dialog.goingBack) {
			dialog.showLoading();
		}
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
		if (!url.equals(AppConstants.CALLBACK_URL)) {
			dialog.hideLoading();// 如果是回调页就不要去隐藏Loading了
		}
		// 重置后退标记
		dialog.goingBack = false;
	}
}
