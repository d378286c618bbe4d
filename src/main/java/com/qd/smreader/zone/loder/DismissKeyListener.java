/*
 * Dialog key listener that treats releasing the back key as a failure: it calls the held callback
 * if one is present and consumes that event. Every other key event is left to the dialog.
 */
package com.qd.smreader.zone.loder;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DismissKeyListener implements DialogInterface.OnKeyListener {
	private final LoaderFailureCallback listener;

	DismissKeyListener(LoaderFailureCallback timeOut) {
		this.listener = timeOut;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (listener != null) {
				listener.onFailure();
			}
			return true;
		}
		return false;
	}

}
