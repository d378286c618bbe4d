/*
 * Dispatches clicks on the browser screen's close, back and search buttons, and every click first
 * hides the loading layout. Close stops the web view and asks the refresh handler to act 200 ms
 * later. Back steps through the web view history where it can, and otherwise leaves the screen the
 * way close does or goes back to the list at once. Search opens the bookstore with search_book set
 * and finishes this screen.
 */
package com.qd.smreader.zone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qd.smreader.ActivityLauncher;
import com.qd.smreader.R;
import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.common.view.WebGroup;
import com.qd.smreader.util.DisplayUtil;

/**
 * 浏览器按钮点击事件监听器。<br/>
 * 
 */
final class ShowInfoBrowserClickListener implements View.OnClickListener {

	/**
	 * 宿主Activity。
	 */
	final ShowInfoBrowserActivity activity;

	/**
	 * 构造浏览器按钮点击事件监听器。
	 * 
	 * @param browserActivity
	 *            宿主Activity
	 */
	ShowInfoBrowserClickListener(final ShowInfoBrowserActivity browserActivity) {
		this.activity = browserActivity;
	}

	@Override
	public void onClick(final View v) {
		this.activity.hideLoadingLayout();
		switch (v.getId()) {
		case R.id.btn_close: {
			DisplayUtil.stopWebView(this.activity.webView);
			if (this.activity.refreshHandler != null) {
				this.activity.refreshHandler.sendEmptyMessageDelayed(0, 200);
			}
			break;
		}
		case R.id.back: {
			this.activity.hideTopButton();
			final String currentUrl = this.activity.webView.getUrl();
			// Pages under the base URL turn pull refresh back on for the web group.
			if (!TextUtils.isEmpty(currentUrl) && currentUrl.startsWith(BaseUrlProvider.getBaseUrl())) {
				final WebGroup webGroup = (WebGroup) this.activity.findViewById(R.id.shop_webview);
				webGroup.setRefreshEnable(true);
			}
			final boolean isAliPay = currentUrl != null && currentUrl.startsWith("http://d.alipay.com/i/index.htm?from=mobileweb");
			// History is walked only when a last URL is known and differs from the current page,
			// the current page is neither an error-back page nor the payment entry URL above, and
			// the view can go back; otherwise the screen is left.
			if (this.activity.getLastUrl() != null && !this.activity.getLastUrl().equals(currentUrl) && !this.activity.isErrorBackUrl(currentUrl) && this.activity.webView.canGoBack()
					&& !isAliPay) {
				if (ShowInfoBrowserActivity.isNetErrorUrl(currentUrl)) {
					// Network error pages go back two entries instead of one.
					this.activity.webView.goBackOrForward(-2);
				} else {
					// parseBackStep gives -1 when the URL holds no step, and then a single goBack
					// is used.
					int back = ShowInfoBrowserActivity.parseBackStep(currentUrl);
					if (back != -1) {
						this.activity.webView.goBackOrForward(back);
					} else {
						this.activity.webView.goBack();
					}
				}
			} else {
				DisplayUtil.stopWebView(this.activity.webView);
				// Pages under the base URL leave through the delayed handler message; any other
				// page, including a null URL, calls goBackToList at once.
				if (currentUrl != null && currentUrl.startsWith(BaseUrlProvider.getBaseUrl())) {
					if (this.activity.refreshHandler != null) {
						this.activity.refreshHandler.sendEmptyMessageDelayed(0, 200);
					}
				} else {
					this.activity.goBackToList();
				}
			}
			break;
		}
		case R.id.shop_toolbar_search: {
			final Bundle bundle = new Bundle();
			bundle.putBoolean("search_book", true);
			// This screen is finished right after the bookstore is started, using the launcher's
			// finish animation.
			ActivityLauncher.start(this.activity, BookShopActivity.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ActivityLauncher.finishWithAnimation(this.activity);
			break;
		}
		default:
			break;
		}

	}
}
