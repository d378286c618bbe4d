/*
 * Runs when a guide popup closes. It removes the guide's entry from GuideManager's active map, and
 * if the entry was present and not already dismissed, undoes side effects for its type: it
 * recycles the reader wizard drawable or re-enables the home tabs. It then requests garbage
 * collection.
 */
package com.qd.smreader.common.guide;

import android.widget.PopupWindow;

import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.util.DisplayUtil;

final class GuideDismissListener implements PopupWindow.OnDismissListener {
	private final GuideType guideType;

	GuideDismissListener(GuideType g) {
		this.guideType = g;
	}

	@Override
	public final void onDismiss() {
		if (null == guideType || !DisplayUtil.isUiAvailable()) {
			return;
		}

		final ActiveGuide activeGuide = GuideManager.activeGuides.remove(guideType);
		if (null == activeGuide || activeGuide.isDismissed()) {
			return;
		}

		try {
			switch (guideType) {
			case text_viewer:
				BitmapUtil.recycleWizardDrawable();
				break;
			// 签到引导
			case sign_guide:
				ShuCheng.getInstance().getHomeTabProxy().setTabsEnabled(true);
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
		System.gc();

	}
}
