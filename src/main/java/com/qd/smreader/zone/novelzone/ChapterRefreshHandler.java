/*
 * On any message, flushes the activity's pending log and updates the order button. When the
 * activity is busy but not yet started, it first hides the waiting view and resumes reading.
 */
package com.qd.smreader.zone.novelzone;

import android.os.Handler;
import android.os.Message;

final class ChapterRefreshHandler extends Handler {
	
	final ROChapterActivity activity;
	
	ChapterRefreshHandler(ROChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.flushPendingLog();
		if (activity.busy && !activity.started) {
			activity.hideWaiting();
			activity.resumeReading();
		}
		activity.updateOrderButton();
	}
}
