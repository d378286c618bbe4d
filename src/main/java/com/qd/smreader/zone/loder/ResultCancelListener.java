/*
 * Runs when the result dialog is cancelled. It forwards to the caller's click listener, then, if
 * no pay item was tapped, opens a result screen carrying the message's price text, and finally
 * finishes a chapter-screen host.
 */
package com.qd.smreader.zone.loder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.text.TextUtils;

import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.zone.account.ShowResultActivity;
import com.qd.smreader.zone.novelzone.TROChapterActivity;

final class ResultCancelListener implements OnCancelListener {

	private final OnClickListener clickListener;

	private final Activity activity;

	private final ResultMessage message;

	final ResultDialogHelper owner;

	ResultCancelListener(final ResultDialogHelper owner, final OnClickListener clickListener, 
			final Activity activity, final ResultMessage message) {
		this.owner = owner;
		this.clickListener = clickListener;
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Called with button index 0 and no null check, so clickListener must be non-null.
		clickListener.onClick(dialog, 0);
		// clicked is reset by each show and set by any pay-item tap, so the result screen opens
		// only when the dialog closes without a choice.
		if (!owner.clicked && activity != null && message != null) {
			String msg = message.getPrice();
			// An empty price text skips the result screen, but the chapter-screen host is still
			// finished below.
			if (!TextUtils.isEmpty(msg)) {
				Intent intent = new Intent(activity, ShowResultActivity.class);
				intent.putExtra("dialogId", 5);
				intent.putExtra("message", msg);
				intent.putExtra("href", message.getCount());
				activity.startActivity(intent);
			}
		}
		if (activity != null && activity instanceof TROChapterActivity) {
			activity.finish();
		}
	}
}
