/*
 * UI-thread task queued by showGuideOnView. It shows a caller-supplied view through
 * GuideManager.showPopup, which records the guide and marks it shown only when the view is
 * non-null.
 */
package com.qd.smreader.common.guide;

import android.app.Activity;
import android.view.View;

final class ShowGuideOnViewTask implements Runnable {
	private final Activity activity;
	private final View view;
	private final GuideType guideType;
	private final GuideCallback callback;

	ShowGuideOnViewTask(Activity a, View v, GuideType g, GuideCallback c) {
		this.activity = a;
		this.view = v;
		this.guideType = g;
		this.callback = c;
	}

	@Override
	public final void run() {
		GuideManager.showPopup(activity, view, guideType, callback);
	}
}
