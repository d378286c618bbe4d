package com.qd.smreader.zone;

import android.text.TextUtils;

import com.qd.smreader.common.view.WebGroup;
import com.qd.smreader.common.view.WebViewFilter;

/**
 * Handles the back action in shopWebView when the page has nowhere to go back to.
 */
final class BookShopBackListener implements WebViewFilter {

	final BookShopActivity activity;
	
	BookShopBackListener(BookShopActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean accept(WebGroup.InnerWebView view) {
		boolean result = false;
        // This consumes the back action only when shopWebView has no history and the activity has no
        // back URL. Every other case returns false.
        if (view == activity.shopWebView && !view.canGoBack() && TextUtils.isEmpty(activity.getBackUrl())) {
            activity.loadTabUrl(activity.currentTabIndex);
            result = true;
        }
        return result;
	}
	
}
