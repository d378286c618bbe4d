/*
 * Answers the readiness check for the browser activity by returning isPageReady each time it is
 * asked, so the answer follows the page's current state.
 */
package com.qd.smreader.zone;

import com.qd.smreader.common.view.BooleanCallback;

/**
 * 反馈回调。<br/>
 * 
 */
final class ShowInfoBackListener implements BooleanCallback {

	/**
	 * 宿主Activity。
	 */
	final ShowInfoBrowserActivity activity;

	/**
	 * 构造反馈回调。
	 * 
	 * @param browserActivity
	 *            宿主Activity
	 */
	ShowInfoBackListener(final ShowInfoBrowserActivity browserActivity) {
		this.activity = browserActivity;
	}

	@Override
	public boolean isReady() {
		return this.activity.isPageReady();
	}
}
