/*
 * Key listener on a guide's content view. Back or Menu dismisses that guide and consumes the
 * event; every other key returns false and passes through.
 */
package com.qd.smreader.common.guide;

import android.view.KeyEvent;
import android.view.View;

final class GuideKeyListener implements View.OnKeyListener {
	private final GuideType guideType;

	GuideKeyListener(GuideType g) {
		this.guideType = g;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_MENU == keyCode) {
			GuideManager.dismissGuide(guideType);
			return true;
		}
		return false;
	}
}
