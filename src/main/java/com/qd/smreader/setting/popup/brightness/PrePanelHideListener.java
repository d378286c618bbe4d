/*
 * Tapping the book room guide overlay hides it; this is the overlay's own click listener.
 */
package com.qd.smreader.setting.popup.brightness;

import android.view.View;

final class PrePanelHideListener implements View.OnClickListener {
	final ReadMenuPopup outer;

	 PrePanelHideListener(ReadMenuPopup readMenuPopup) {
		outer = readMenuPopup;
	}

	@Override
	public final void onClick(View v) {
		outer.bookRoomView.setVisibility(View.GONE);
	}
}
