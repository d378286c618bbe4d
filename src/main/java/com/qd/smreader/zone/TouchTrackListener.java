/*
 * Records the touch Y position for ListScrollListener. Down stores Y in both fields, move updates
 * only downY so their difference is the travel since down, and up or cancel zero both fields.
 */
package com.qd.smreader.zone;

import android.view.MotionEvent;

import com.qd.smreader.common.view.TouchFilter;

final class TouchTrackListener implements TouchFilter {

	final StyleActivity activity;
	
	TouchTrackListener(StyleActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public boolean intercept(MotionEvent ev) {
		float y = ev.getY();
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
            activity.downX = y;
            activity.downY = y;
			break;
		case MotionEvent.ACTION_MOVE:
		    activity.downY = y;
		    break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		    activity.downX = 0;
		    activity.downY = 0;
			break;
		}
		// Returning false lets every event through unconsumed.
		return false;
	}

}
