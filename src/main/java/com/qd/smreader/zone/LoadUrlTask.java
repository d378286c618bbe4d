/*
 * Runs one page load for the browser activity. Before the work it shows the loading view. In the
 * background it passes the built form of the first execute argument to the phone-binding call.
 * Afterwards it hides the loading view and either reloads the web view or loads the built form of
 * the constructor URL. The execute argument and the constructor URL are separate values.
 */
package com.qd.smreader.zone;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.zone.sessionmanage.login.BindPhoneTask;

/**
 * 加载任务。<br/>
 * 
 */
final class LoadUrlTask extends AsyncTask<String, Object, Object> {

	/**
	 * 宿主Activity。
	 */
	final ShowInfoBrowserActivity activity;

	/**
	 * 默认加载的URL
	 */
	private final String url;

	/**
	 * 构造加载任务。
	 * 
	 * @param browserActivity
	 *            宿主Activity
	 * @param loadUrl
	 *            需要加载的URL
	 */
	LoadUrlTask(final ShowInfoBrowserActivity browserActivity, final String loadUrl) {
		super();
		this.activity = browserActivity;
		this.url = loadUrl;
	}

	@Override
	protected Object doInBackground(final String... url) {
		return addVisitRecord(url);
	}

	@Override
	protected void onPostExecute(final Object result) {
		// The background result is always the Boolean true from addVisitRecord, so this cast
		// holds.
		super.onPostExecute((Boolean) result);
		this.activity.hideLoadingLayout();

		if (this.activity.webView != null) {
			final String lastUrl = this.activity.getLastUrl();
			// The view reloads only when a last URL exists and differs from the raw constructor
			// URL, that URL is not an error-back URL, and the view has history; otherwise the
			// built URL becomes the last URL and is loaded fresh.
			if (lastUrl != null && !lastUrl.equals(this.url) && !this.activity.isErrorBackUrl(this.url) && this.activity.webView.canGoBack()) {
				this.activity.webView.reload();
			} else {
				this.activity.setLastUrl(UrlBuilder.build(this.url));
				this.activity.webView.loadUrl(this.activity.getLastUrl());
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		this.activity.showLoading();
	}

	/**
	 * 在后台处理需要加载的url
	 * 
	 * @param url
	 *            访问url
	 * @return 总是返回true
	 */
	private static Boolean addVisitRecord(final String... url) {
		// A null array, an empty array, or a null or empty first element skips the call; elements
		// after the first are ignored.
		if (url != null && url.length > 0 && !TextUtils.isEmpty(url[0])) {
			BindPhoneTask.bindPhone(UrlBuilder.build(url[0]));
		}
		return true;
	}
}
