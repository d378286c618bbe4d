/*
 * Touch listener on the result dialog's content layout; it reports every touch event as handled,
 * so the layout absorbs touches on its blank areas.
 */
package com.qd.smreader.zone.loder;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class TouchConsumer implements OnTouchListener {

	final ResultDialogHelper owner;

	TouchConsumer(final ResultDialogHelper owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
