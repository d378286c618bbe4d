package com.qd.smreader.zone.novelzone;

import android.content.DialogInterface;

import com.qd.smreader.zone.loder.LoaderHelper;

/**
 * Leaving the contents for good: the download stops and the screen closes.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	private final ROChapterActivity activity;

	ExitConfirmListener(ROChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ROChapterActivity.markExiting(activity);
		LoaderHelper.clear();
		activity.finish();
	}
}
