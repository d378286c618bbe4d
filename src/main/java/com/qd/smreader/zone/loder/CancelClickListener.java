package com.qd.smreader.zone.loder;

import android.view.View;

/**
 * The cancel button of the purchase dialog.
 */
final class CancelClickListener implements View.OnClickListener {
	private final LoaderFailureCallback callback;

	CancelClickListener(LoaderFailureCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		if (callback != null) {
			callback.onFailure();
		}
	}
}
