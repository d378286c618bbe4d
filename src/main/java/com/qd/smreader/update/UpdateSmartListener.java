/*
 * Update button of the two-button smart-update prompt. While the checker's activity is set, it
 * passes the activity and fallbackCallback to UpdateManager.
 */
package com.qd.smreader.update;

import android.content.DialogInterface;

import com.nd.android.smartupdate.UpdateManager;

final class UpdateSmartListener implements DialogInterface.OnClickListener {

	UpdateSmartListener(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (checker.activity != null) {
			UpdateManager.a();
			UpdateManager.a(checker.activity, checker.fallbackCallback);
		}
	}

	final UpdateChecker checker;
}
