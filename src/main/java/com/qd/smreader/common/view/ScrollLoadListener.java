/*
 * Callback for pull-to-refresh and for the position scrolled to.
 */
package com.qd.smreader.common.view;

public interface ScrollLoadListener {

	/**
	 * 通知刷新
	 */
	void onPullRefresh();

	/**
	 * 通知滚动到的位置
	 */
	void onScrollTo(int position);
}
