package com.qd.smreader.common.guide;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * A guide overlay on screen: its window, the activity it covers and the callback told when it
 * goes away.
 */
final class ActiveGuide {
	final Activity activity;
	final GuideType guideType;
	final PopupWindow window;
	final GuideCallback callback;

	ActiveGuide(Activity activity, GuideType guideType, PopupWindow window, GuideCallback callback) {
		this.activity = activity;
		this.guideType = guideType;
		this.window = window;
		this.callback = callback;
	}

	/** No window was shown (the activity had no window token), so there is nothing to take away. */
	boolean isDismissed() {
		return window == null;
	}
}
