/*
 * Click handler for the catalog's reverse-order button. It records statistics event 70002 with its
 * label, then has the activity reverse its chapter list.
 */
package com.qd.smreader.zone.novelzone;

import android.view.View;

import com.qd.smreader.StatisticsHelper;

final class ReverseOrderListener implements View.OnClickListener {
	
	final ROChapterActivity activity;
	
	ReverseOrderListener(ROChapterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		StatisticsHelper.recordEvent(activity, 70002, "阅读—目录页—倒序");
		activity.reverseChapters();
	}
}
