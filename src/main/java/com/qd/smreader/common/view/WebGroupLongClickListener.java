/*
 * Consumes every long click by returning true, so the view performs no default long-press action.
 */
package com.qd.smreader.common.view;

import android.view.View;

final class WebGroupLongClickListener implements View.OnLongClickListener {
	final WebGroup webGroup;

	WebGroupLongClickListener(WebGroup webGroup) {
		this.webGroup = webGroup;
	}

	@Override
	public final boolean onLongClick(View v) {
		return true;
	}
}
