/*
 * UI-thread task queued by showGuide. It runs showGuideNow, which builds the content view for the
 * guide type and pops it up.
 */
package com.qd.smreader.common.guide;

import android.app.Activity;

final class ShowGuideTask implements Runnable {
	private final Activity activity;
	private final GuideType guideType;
	private final GuideCallback callback;

	ShowGuideTask(Activity a, GuideType g, GuideCallback c) {
		this.activity = a;
		this.guideType = g;
		this.callback = c;
	}

	@Override
	public final void run() {
		GuideManager.showGuideNow(activity, guideType, callback);
	}
}
