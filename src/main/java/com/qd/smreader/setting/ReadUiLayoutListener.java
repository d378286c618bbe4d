/*
 * Waits for a view's first global layout, then passes its inner width (width minus left and right
 * padding) to SettingReadUIActivity.toggleItem for the status-bar, chapter-name and read-detail
 * previews.
 */
package com.qd.smreader.setting;

import android.view.View;
import android.view.ViewTreeObserver;

import com.qd.smreader.R;

final class ReadUiLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final SettingReadUIActivity owner;
	private final View view;

	ReadUiLayoutListener(SettingReadUIActivity paramSettingReadUIActivity,
			View paramView) {
		this.owner = paramSettingReadUIActivity;
		this.view = paramView;
	}

	public final void onGlobalLayout() {
		if (this.view != null) {
			// The listener removes itself first, so it acts once per registration and later layout
			// passes do not call toggleItem again. For example, a width of 720 with 16 padding on
			// each side gives 688.
			this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			int i = this.view.getWidth() - this.view.getPaddingLeft()
					- this.view.getPaddingRight();
			this.owner.toggleItem(this.view.findViewById(R.id.state_bar), i);
			this.owner.toggleItem(this.view.findViewById(R.id.chapter_name), i);
			this.owner.toggleItem(this.view.findViewById(R.id.read_detail), i);
		}
	}
}
