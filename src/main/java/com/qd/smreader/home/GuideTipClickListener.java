/*
 * Dismisses the guide tip's popup when its content is tapped, which then runs
 * GuideTipDismissListener. A null window makes the tap a no-op.
 */
package com.qd.smreader.home;

import android.view.View;
import android.widget.PopupWindow;

final class GuideTipClickListener implements View.OnClickListener {

	final GuideTipPopup owner;
	private final PopupWindow window;

	GuideTipClickListener(GuideTipPopup owner, PopupWindow window) {

		this.owner = owner;
		this.window = window;
	}

	@Override
	public void onClick(View v) {
        PopupWindow popupWindow = window;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
	}
}
