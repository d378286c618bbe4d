/*
 * Rebuilds the style activity's views by calling initViews on every message it receives, whatever
 * its code or content.
 */
package com.qd.smreader.zone;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新布局。<br/>
 * 
 */
final class StyleRefreshHandler extends Handler {

	/**
	 * 宿主Activity。
	 */
	final StyleActivity activity;

	/**
	 * 构造刷新布局。
	 * 
	 * @param styleActivity
	 *            宿主Activity
	 */
	StyleRefreshHandler(final StyleActivity styleActivity) {
		super();
		this.activity = styleActivity;
	}

	@Override
	public void handleMessage(final Message msg) {
		this.activity.initViews();
	}
}
