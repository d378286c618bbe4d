/*
 * Click handler for the listen panel's clock button: it logs statistics event 70004 against the
 * controller's activity, then opens the sleep-timer dialog.
 */
package com.qd.smreader.listen;

import android.view.View;

import com.qd.smreader.StatisticsHelper;

final class ClockButtonClickListener implements View.OnClickListener {
	final ReaderListenController controller;

	ClockButtonClickListener(ReaderListenController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		StatisticsHelper.onEvent(this.controller.activity, 70004, "阅读—听书—定时");
		this.controller.sleepTimer.showDialog();
	}
}
