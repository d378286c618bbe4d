/*
 * Starts the pay action for the mock form's host activity when a view is clicked.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.smreader.zone.ndaction.NdActionDispatcher;

final class MockFormClickListener implements View.OnClickListener {

	MockFormClickListener(final StyleWidgetMockFormView mockFormView) {
		owner = mockFormView;
	}

	final StyleWidgetMockFormView owner;

	@Override
	public void onClick(View view) {
		NdActionDispatcher.create(owner.getHostActivity()).pay();
	}
}
