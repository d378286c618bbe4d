/*
 * Rotate button handler that flips the dropdown menu bar, opening it when hidden and closing it
 * when showing.
 */
package com.qd.smreader.setting.popup.brightness;

import com.qd.smreader.view.OnRotateClickListener;

final class MenuToggleListener implements OnRotateClickListener {
	final ReadMenuPopup outer;

	 MenuToggleListener(ReadMenuPopup readMenuPopup) {
		outer = readMenuPopup;
	}

	@Override
	public final void onRotateClick() {
		outer.setMenuBarVisible(!outer.isMenuShowing());
	}
}
