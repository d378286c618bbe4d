package com.qd.smreader.zone.novelzone;

import android.content.DialogInterface;

/**
 * Stays on the contents.
 */
final class ExitCancelListener implements DialogInterface.OnClickListener {
	private final ROChapterActivity activity;

	ExitCancelListener(ROChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
