/*
 * Handles the negative button of the batch-download dialog built by ChapterMessageHandler. It
 * cancels the dialog and clears both LoaderHelper download flags. It finishes the chapter activity
 * only when that activity is a TROChapterActivity.
 */
package com.qd.smreader.zone.novelzone;

import android.content.DialogInterface;

import com.qd.smreader.zone.loder.LoaderHelper;

final class BatchDownloadCancelListener implements DialogInterface.OnClickListener {
	
	final ChapterMessageHandler handler;
	
	BatchDownloadCancelListener(ChapterMessageHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		LoaderHelper.setDownloadFlags(false, false);
		if (handler.activity instanceof TROChapterActivity) {
		    handler.activity.finish();
		}
	}
}
