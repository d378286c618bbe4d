/*
 * Connects the filter list's pull-to-refresh to the activity: a refresh starts a fetch with load
 * type 1, which SearchFilterDataCallback handles as a refresh, and scroll changes are ignored.
 */
package com.qd.smreader.zone;

import com.qd.smreader.common.view.RefreshLoadListener;

/**
 * 下拉刷新监听器。<br/>
 * 
 */
final class SearchFilterRefreshListener implements RefreshLoadListener {

	/**
	 * 宿主Activity。
	 */
	final SearchFilterActivity activity;

	/**
	 * 构造下拉刷新监听器。
	 * 
	 * @param searchFilterActivity
	 *            宿主Activity
	 */
	SearchFilterRefreshListener(final SearchFilterActivity searchFilterActivity) {
		this.activity = searchFilterActivity;
	}

	@Override
	public void onScrollChanged(final int pos) {
	}

	@Override
	public void onRefresh() {
		// 下拉刷新
		this.activity.fetchFilters(1);
	}
}
