/*
 * Keeps the search home title filled while its style layout loads. When loading starts and the
 * activity has no title, the error title is shown. Once data arrives, the form's title is shown,
 * again only while the activity's title field is empty.
 */
package com.qd.smreader.zone;

import android.text.TextUtils;

import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.R;
import com.qd.smreader.zone.style.view.StyleLayoutCallback;

/**
 * 搜索首页布局监听器。<br/>
 * 
 */
final class SearchHomeStyleListener implements StyleLayoutCallback {

	/**
	 * 宿主Activity。
	 */
	final SearchHomeActivity activity;

	/**
	 * 构造搜索首页布局监听器。
	 * 
	 * @param searchHomeActivity
	 *            宿主Activity
	 */
	SearchHomeStyleListener(final SearchHomeActivity searchHomeActivity) {
		this.activity = searchHomeActivity;
	}

	@Override
	public void onLoaded(final NdStyleFormData result) {
		// A null result leaves whatever onStarted showed.
		if (result != null && TextUtils.isEmpty(this.activity.title)) {
			// 更新标题
			this.activity.showKeyword(result.title);
		}
	}

	@Override
	public void onStarted() {
		if (TextUtils.isEmpty(this.activity.title)) {
			// 设置错误标题
			this.activity.showKeyword(this.activity.getResources().getString(R.string.error_title));
		}
	}
}
