/*
 * Toggles the progress jump button between jumping back and forward through the book loader, then
 * flips the popup's jump state so the next click undoes the jump.
 */
package com.qd.smreader.setting.popup.brightness;

import android.view.View;

import com.qd.smreader.R;

final class JumpButtonClickListener implements View.OnClickListener {
	final ReadMenuPopup outer;

	 JumpButtonClickListener(ReadMenuPopup readMenuPopup) {
		outer = readMenuPopup;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_menu_progress_btn:
			switch (outer.jumpState) {
			// The constructor starts in this state, so clicks do nothing until the seek bar has
			// been used.
			case disableStateChange:
				break;
			case enableJumpPrev:
				outer.bookLoader.jumpBack();
				outer.setJumpState(JumpState.enableJumpToNext);
				break;
			case enableJumpToNext:
				outer.bookLoader.jumpForward();
				outer.setJumpState(JumpState.enableJumpPrev);
				break;
			}
			break;
		}
	}
}
