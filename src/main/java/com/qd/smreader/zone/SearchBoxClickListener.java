/*
 * Handles a tap on the search box of the search home screen: it first records statistics event
 * 40001, then opens the search screen with no extra arguments.
 */
package com.qd.smreader.zone;

import android.view.View;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.zone.search.SearchHelper;

/**
 * 搜索框点击监听器。<br/>
 * 
 */
final class SearchBoxClickListener implements View.OnClickListener {

	/**
	 * 宿主Activity。
	 */
	final SearchHomeActivity activity;

	/**
	 * 构造搜索框点击监听器。
	 * 
	 * @param searchHomeActivity
	 *            宿主Activity
	 */
	SearchBoxClickListener(final SearchHomeActivity searchHomeActivity) {
		this.activity = searchHomeActivity;
	}

	@Override
	public void onClick(final View v) {
		StatisticsHelper.recordEvent(this.activity, 40001, "搜索-搜索栏");

		// 显示搜索界面
		SearchHelper.openSearch(this.activity, null);
	}
}
