/*
 * Handles the retry action on the filter screen: it shows the dispatcher's loading view when there
 * is one, then fetches again with load type 0, the first-load path in SearchFilterDataCallback.
 */
package com.qd.smreader.zone;

import android.view.View;

import com.qd.smreader.common.view.ReloadListener;

/**
 * 重试按钮点击监听器。<br/>
 * 
 */
final class SearchFilterResetListener implements ReloadListener {

	/**
	 * 宿主Activity。
	 */
	final SearchFilterActivity activity;

	/**
	 * 构造重试按钮点击监听器。
	 * 
	 * @param searchFilterActivity
	 *            宿主Activity
	 */
	SearchFilterResetListener(final SearchFilterActivity searchFilterActivity) {
		this.activity = searchFilterActivity;
	}

	@Override
	public void onReload() {
		if (this.activity.dispatcher != null) {
			this.activity.dispatcher.showLoading(false);
			this.activity.dispatcher.setVisibility(View.VISIBLE);
		}
		this.activity.fetchFilters(0);
	}
}
