/*
 * Handles the cancel button on the search screen: records event 40002, hides the soft keyboard for
 * the search input, then asks the activity's handler to close the screen.
 */
package com.qd.smreader.zone;

import android.view.View;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.util.DisplayUtil;

/**
 * 取消按钮点击监听器。<br/>
 * 
 */
final class SearchCancelListener implements View.OnClickListener {

	/**
	 * 宿主Activity。
	 */
	final SearchActivity activity;

	/**
	 * 构造取消按钮点击监听器。
	 * 
	 * @param searchActivity
	 *            宿主Activity
	 */
	SearchCancelListener(final SearchActivity searchActivity) {
		this.activity = searchActivity;
	}

	@Override
	public void onClick(final View v) {
		StatisticsHelper.recordEvent(this.activity, 40002, "搜索-取消");

		// 关闭键盘
		DisplayUtil.hideSoftInput(this.activity.searchInput);

		// 返回
		if (this.activity.uiHandler != null) {
			// SearchFinishHandler answers code 10000 by finishing the activity, so the finish
			// happens 150 ms after the keyboard hide; with no handler set, the screen stays open.
			this.activity.uiHandler.sendEmptyMessageDelayed(10000, 150);
		}
	}
}
