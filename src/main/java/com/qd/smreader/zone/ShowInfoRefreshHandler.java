/*
 * Sends the browser activity back to its list on every message, whatever its code, including the
 * delayed ones that ShowInfoBrowserClickListener posts to refreshHandler.
 */
package com.qd.smreader.zone;

import android.os.Handler;
import android.os.Message;

/**
 * 返回列表处理器。<br/>
 * 
 */
final class ShowInfoRefreshHandler extends Handler {

	/**
	 * 宿主Activity。
	 */
	final ShowInfoBrowserActivity activity;

	/**
	 * 构造返回列表处理器。
	 * 
	 * @param browserActivity
	 *            宿主Activity
	 */
	ShowInfoRefreshHandler(final ShowInfoBrowserActivity browserActivity) {
		this.activity = browserActivity;
	}

	@Override
	public void handleMessage(final Message msg) {
		this.activity.goBackToList();
	}
}
