package com.qd.smreader.zone.loder;

import android.app.Activity;
import android.view.View;

import com.qd.smreader.zone.novelzone.TROChapterActivity;

/**
 * The close button of the batch-buy dialog: the batch screen that opened it closes too.
 */
final class BatchBuyCancelListener implements View.OnClickListener {
	private final Activity activity;

	BatchBuyCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity instanceof TROChapterActivity) {
			activity.finish();
		}
	}
}
