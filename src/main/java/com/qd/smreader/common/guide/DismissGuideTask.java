/*
 * Runnable that closes a guide popup that is still open on its activity's UI thread, ignoring any
 * exception from dismiss, then runs the guide's callback if one is set.
 */
package com.qd.smreader.common.guide;

final class DismissGuideTask implements Runnable {
	private final ActiveGuide activeGuide;
	private final GuideType guideType;

	DismissGuideTask(ActiveGuide ag, GuideType g) {
		this.activeGuide = ag;
		this.guideType = g;
	}

	@Override
	public final void run() {
		if (null != activeGuide && !activeGuide.isDismissed()) {
			try {
				activeGuide.window.dismiss();
			} catch (Exception e) {

			}
			// 是否有回调要处理
			boolean hasCallback = null != activeGuide.callback;
			if (hasCallback) {
				activeGuide.callback.onAction();
			}
		}
	}
}
