/*
 * Marks every touch as handled, so touches stop at the view this listener is attached to.
 */
package com.qd.smreader.zone.loder;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
