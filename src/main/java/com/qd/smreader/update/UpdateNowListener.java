/*
 * Download button of the three-button smart-update prompt. While the checker still holds an
 * activity, it passes that activity with updateCallback and fallbackCallback to UpdateManager.
 */
package com.qd.smreader.update;

import android.content.DialogInterface;

import com.nd.android.smartupdate.UpdateManager;

final class UpdateNowListener implements DialogInterface.OnClickListener {

	UpdateNowListener(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (checker.activity != null) {
			UpdateManager.a();
			UpdateManager.a(
					checker.activity,
					checker.updateCallback,
					checker.fallbackCallback);
		}
	}

	final UpdateChecker checker;
}
