/*
 * Each click flips the clicked view's selected state, which the batch-download confirm listener
 * reads as the checkbox value.
 */
package com.qd.smreader.zone.novelzone;

import android.view.View;

final class CheckboxToggleListener implements View.OnClickListener {
	
	final ChapterMessageHandler handler;
	
	CheckboxToggleListener(ChapterMessageHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		v.setSelected(!v.isSelected());		
	}
}
