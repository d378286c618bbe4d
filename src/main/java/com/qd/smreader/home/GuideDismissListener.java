/*
 * Guide callback for the slide menu whose onAction does nothing when the guide invokes it.
 */
package com.qd.smreader.home;

import com.qd.smreader.common.guide.GuideCallback;

final class GuideDismissListener implements GuideCallback {
	
	final ShelfSlideMenu home;
	
	GuideDismissListener(final ShelfSlideMenu home) {
		this.home = home;
	}
	
	@Override
	public final void onAction() {
	}
	
}
