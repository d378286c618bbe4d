/*
 * Dialog cancel listener that finishes the held activity when the dialog is cancelled, but only if
 * that activity is a TROChapterActivity; for any other activity, or null, it does nothing.
 */
package com.qd.smreader.zone.loder;

import android.app.Activity;
import android.content.DialogInterface;

import com.qd.smreader.zone.novelzone.TROChapterActivity;

final class FinishChapterCancelListener implements DialogInterface.OnCancelListener {
	private final Activity activity;

	FinishChapterCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (activity != null && activity instanceof TROChapterActivity) {
			activity.finish();
		}
	}

}
