/*
 * On any message, sets how the window handles the keyboard. Screens at least 720 px tall resize
 * the layout and shorter ones pan it; in both cases the keyboard starts hidden.
 */
package com.qd.smreader.zone;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

final class SoftInputModeHandler extends Handler {

	final BookShopActivity activity;

	SoftInputModeHandler(BookShopActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public void handleMessage(Message msg) {
		if (activity.getResources().getDisplayMetrics().heightPixels >= 720) {
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		} else {
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}
}
