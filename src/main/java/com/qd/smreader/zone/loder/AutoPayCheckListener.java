package com.qd.smreader.zone.loder;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

/**
 * The "buy the next chapters automatically" box of the purchase dialog: flips it, keeps the choice
 * and tells the callback.
 */
final class AutoPayCheckListener implements View.OnClickListener {
	private final LoaderWaitingCallback callback;

	AutoPayCheckListener(LoaderWaitingCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		v.setSelected(!v.isSelected());
		DisplayUtil.setAutoPayFlag(v.isSelected());
		if (callback != null) {
			callback.onWaiting(v.isSelected());
		}
	}
}
