/*
 * Empty click handler set on the listen layout in showPanel; registering any click listener makes
 * that layout clickable, so taps stop there.
 */
package com.qd.smreader.listen;

import android.view.View;

final class PanelClickListener implements View.OnClickListener {
	final ReaderListenController controller;

	PanelClickListener(ReaderListenController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
	}
}
