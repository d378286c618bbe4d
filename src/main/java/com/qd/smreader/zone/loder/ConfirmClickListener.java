package com.qd.smreader.zone.loder;

import android.view.View;

/**
 * The confirm button of the purchase dialog.
 */
final class ConfirmClickListener implements View.OnClickListener {
	private final LoaderSuccessCallback callback;

	ConfirmClickListener(LoaderSuccessCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
