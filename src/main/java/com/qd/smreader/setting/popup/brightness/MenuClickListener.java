/*
 * Routes clicks on the reading menu's views: the middle areas and expand panel only close the
 * popup, bottom-bar actions close the dropdown and forward, and every other id closes and forwards
 * to the popup's ReadMenuActionListener.
 */
package com.qd.smreader.setting.popup.brightness;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;

final class MenuClickListener implements View.OnClickListener {
	final ReadMenuPopup outer;

	 MenuClickListener(ReadMenuPopup readMenuPopup) {
		outer = readMenuPopup;
	}

	@Override
	public final void onClick(final View view) {
		if (view.getId() != R.id.top_back && view.getId() != R.id.middle_view) {
			// Every click except back and the first middle area records a click mark keyed by this
			// popup's hash code.
			DisplayUtil.markClicked(outer.hashCode(), 800);
		}
		switch (view.getId()) {
		case R.id.top_back:
			// The flag stops dismiss from reopening the push-read dialog; execution then continues
			// into the default close-and-forward branch.
			outer.backPressed = true;
			// falls through
		default:
			// Covers catalog, settings, scroll and any unlisted id; the popup closes before the
			// listener runs.
			outer.dismiss();
			outer.menuListener.onClick(view);
			break;
		case R.id.middle_view:
		case R.id.expand_menu_panel:
		case R.id.middle_view1:
			outer.dismiss();
			break;
		case R.id.b_menu_pre_btn:
		case R.id.b_menu_next_btn:
		case R.id.b_menu_play_btn:
		case R.id.b_menu_comment_btn:
			if (outer.menuBar.getVisibility() == View.VISIBLE) {
				outer.setMenuBarVisible(false);
			}
			outer.menuListener.onClick(view);
			outer.hideMenuWithoutAnimation();
			break;
		case R.id.txt_download:
			outer.menuListener.onClick(view);
			break;
		case R.id.b_menu_day_btn:
			outer.menuListener.onClick(view);
			outer.dismiss();
			// Runs after the listener, so it reads the day mode as the listener left it.
			outer.updateDayButton();
			break;
		}
	}
}
