/*
 * Sets the sidebar title as the style page loads: onStarted shows the error_title text, and
 * onLoaded replaces it with the form's title when a form arrives. Both request the back_right user
 * guide on the root view, so it is scheduled after each start and again after each non-null load.
 */
package com.qd.smreader.bookread.text;

import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.R;
import com.qd.smreader.common.guide.GuideManager;
import com.qd.smreader.common.guide.GuideType;
import com.qd.smreader.zone.style.view.StyleLayoutCallback;

/**
 * sidebar内style的回调，用于处理页面加载完成后的动作

 */
final class SidebarFormCallback implements StyleLayoutCallback {

	final SidebarActivity activity;

	SidebarFormCallback(SidebarActivity sidebarActivity)
	{
		this.activity = sidebarActivity;
	}

	@Override
	public final void onLoaded(NdStyleFormData form) {
		if (form != null) {
			activity.setTitle(form.title);
			//弹出用户引导
			GuideManager.showGuideDelayed(activity, activity.rootView, GuideType.back_right);
		}
	}

	@Override
	public final void onStarted() {
		activity.setTitle(activity.getResources().getString(
				R.string.error_title));
		//弹出用户引导
		GuideManager.showGuideDelayed(activity, activity.rootView, GuideType.back_right);
	}
}
