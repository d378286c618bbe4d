/*
 * Routes clicks on the filter screen's buttons to the activity by view id: back calls finish,
 * reset calls resetFilters, and confirm calls confirmFilters.
 */
package com.qd.smreader.zone;

import android.view.View;

import com.qd.smreader.R;

/**
 * 搜索条件按钮点击监听器。<br/>
 * 
 */
final class SearchFilterClickListener implements View.OnClickListener {

	/**
	 * 宿主Activity。
	 */
	final SearchFilterActivity activity;

	/**
	 * 构造搜索条件按钮点击监听器。
	 * 
	 * @param searchFilterActivity
	 *            宿主Activity
	 */
	SearchFilterClickListener(final SearchFilterActivity searchFilterActivity) {
		this.activity = searchFilterActivity;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.common_back: {
			// 返回
			this.activity.finish();
			break;
		}
		case R.id.btn_reset: {
			// 重置搜索条件
			this.activity.resetFilters();
			break;
		}
		case R.id.btn_confirm: {
			// 使用搜索条件
			this.activity.confirmFilters();
			break;
		}
		// Any other view id is ignored, so attaching this listener to other views has no effect.
		default:
			break;
		}
	}

}
