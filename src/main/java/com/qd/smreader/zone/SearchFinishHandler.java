/*
 * Finishes the search activity when it receives message 10000, which SearchCancelListener sends
 * with a 150 ms delay; any other message goes to the default Handler handling.
 */
package com.qd.smreader.zone;

import android.os.Handler;
import android.os.Message;

/**
 * 关闭Activity处理器。<br/>
 * 
 */
final class SearchFinishHandler extends Handler {

	/**
	 * 宿主Activity。
	 */
	final SearchActivity activity;

	/**
	 * 构造关闭Activity处理器。
	 * 
	 * @param searchActivity
	 *            宿主Activity
	 */
	SearchFinishHandler(final SearchActivity searchActivity) {
		super();
		this.activity = searchActivity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 10000:
			this.activity.finish();
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
