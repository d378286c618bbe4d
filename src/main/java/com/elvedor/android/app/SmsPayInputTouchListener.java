/*
 * Posts the activity's clearRunnable to its handler on every touch of the watched view. It returns
 * false so the view still handles the event.
 */
package com.elvedor.android.app;

import android.view.MotionEvent;
import android.view.View;

class SmsPayInputTouchListener implements View.OnTouchListener {
	final i91PayCenterSmsPayInputActivity activity;

	SmsPayInputTouchListener(i91PayCenterSmsPayInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.handler.post(activity.clearRunnable);
		return false;
	}
}
