/*
 * On any touch, posts the activity's clearRunnable to its handler, so the clear runs later rather
 * than inside this call. Returning false leaves the touch to the view.
 */
package com.elvedor.android.app;

import android.view.MotionEvent;
import android.view.View;

class ChooseMoneyTouchListener implements View.OnTouchListener {
	final i91PayChooseMoneyActivtiy activity;

	ChooseMoneyTouchListener(i91PayChooseMoneyActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.handler.post(activity.clearRunnable);
		return false;
	}
}
