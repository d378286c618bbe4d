/*
 * Rebuilds the search home style layout on every message it receives, whatever the message code,
 * by calling the activity's initStyleLayout.
 */
package com.qd.smreader.zone;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新搜索首页列表处理器。<br/>
 * 
 */
final class SearchHomeRefreshHandler extends Handler {

	/**
	 * 宿主Activity。
	 */
	final SearchHomeActivity activity;

	/**
	 * 构造刷新搜索首页列表处理器。
	 * 
	 * @param searchHomeActivity
	 *            宿主Activity
	 */
	SearchHomeRefreshHandler(final SearchHomeActivity searchHomeActivity) {
		this.activity = searchHomeActivity;
	}

	@Override
	public void handleMessage(final Message msg) {
		this.activity.initStyleLayout();
	}
}
