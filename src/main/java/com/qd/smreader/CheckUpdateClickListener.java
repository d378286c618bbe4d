/*
 * Click handler for the about screen's update check: it drops repeated taps, creates the
 * activity's UpdateChecker on first use and starts a background check.
 */
package com.qd.smreader;

import android.view.View;

import com.qd.smreader.update.UpdateChecker;
import com.qd.smreader.util.DisplayUtil;

final class CheckUpdateClickListener implements View.OnClickListener {
	final AboutActivity activity;

	CheckUpdateClickListener(AboutActivity paramAboutActivity) {
		this.activity = paramAboutActivity;
	}

	@Override
	public final void onClick(View paramView) {
		// Taps refused by allowClick for this view's hash, with interval 1500, do nothing.
		if (!DisplayUtil.allowClick(paramView.hashCode(), 1500))
			return;

		if (this.activity.updateChecker == null)
			this.activity.updateChecker = UpdateChecker.create(this.activity,
					true, false);
		// create may still return null, in which case no check runs.
		if (this.activity.updateChecker != null) {
			this.activity.updateChecker.checkUpdateInBackground();
		}
	}
}
