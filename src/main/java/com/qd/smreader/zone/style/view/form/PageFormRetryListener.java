package com.qd.smreader.zone.style.view.form;

import android.view.View;

/**
 * Starts a fresh load attempt on click.
 */
final class PageFormRetryListener implements View.OnClickListener {

	PageFormRetryListener(final StyleWidgetPageFormView formView) {
		owner = formView;
	}

	final StyleWidgetPageFormView owner;

	@Override
	public void onClick(View v) {
		StyleWidgetPageFormView.retryLoad(owner);
	}
}
