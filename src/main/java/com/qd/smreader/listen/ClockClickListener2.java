package com.qd.smreader.listen;

import android.view.View;

import com.qd.smreader.StatisticsHelper;

final class ClockClickListener2 implements View.OnClickListener {
	final ReaderListenController controller;

	ClockClickListener2(ReaderListenController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		StatisticsHelper.onEvent(this.controller.activity, 70004, "阅读—听书—定时");
		// Relies on showPanel() having created sleepTimer. release() sets it back to null.
		this.controller.sleepTimer.showDialog();
	}
}
