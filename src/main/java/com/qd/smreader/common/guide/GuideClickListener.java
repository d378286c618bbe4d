/*
 * Click listener on a guide's content view; any tap dismisses that guide type through
 * GuideManager.
 */
package com.qd.smreader.common.guide;

import android.view.View;

final class GuideClickListener implements View.OnClickListener {
	private final GuideType guideType;

	GuideClickListener(GuideType g) {
		this.guideType = g;
	}

	@Override
	public final void onClick(View v) {
		GuideManager.dismissGuide(guideType);
	}
}
