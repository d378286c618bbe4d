/*
 * Dialog cancel listener that forwards any cancel of the dialog to the held callback's onFailure,
 * and does nothing when that callback is null.
 */
package com.qd.smreader.zone.loder;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener {
	private final LoaderFailureCallback listener;

	DismissCancelListener(LoaderFailureCallback timeOut) {
		this.listener = timeOut;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.onFailure();
		}
	}

}
