/*
 * Cancel-button handler for the two-button smart-update dialog in UpdateNowClickListener; it keeps
 * the checker, and onClick runs no code.
 */
package com.qd.smreader.update;

import android.content.DialogInterface;

final class SmartCancelListener implements DialogInterface.OnClickListener {

	SmartCancelListener(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

	final UpdateChecker checker;
}
