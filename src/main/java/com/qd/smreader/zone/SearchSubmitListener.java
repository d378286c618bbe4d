/*
 * Handles the search button on the search screen: on every click it records statistics event
 * 40010, then runs the activity's performSearch.
 */
package com.qd.smreader.zone;

import android.view.View;

import com.qd.smreader.StatisticsHelper;

/**
 * 提交搜索按钮点击监听器。<br/>
 * 
 */
final class SearchSubmitListener implements View.OnClickListener {

	/**
	 * 宿主Activity。
	 */
	final SearchActivity activity;

	/**
	 * 构造提交搜索按钮点击监听器。
	 * 
	 * @param searchActivity
	 *            宿主Activity
	 */
	SearchSubmitListener(final SearchActivity searchActivity) {
		this.activity = searchActivity;
	}

	@Override
	public void onClick(final View v) {
		StatisticsHelper.recordEvent(this.activity, 40010, "搜索中_点击搜索按钮");
		this.activity.performSearch();
	}
}
