package com.qd.smreader.zone.style.view.form;

import android.view.View;

/**
 * Turns the top image pager above to its next page.
 */
final class PageFormRetryListener implements View.OnClickListener {

	PageFormRetryListener(final StyleWidgetPageFormView formView) {
		owner = formView;
	}

	final StyleWidgetPageFormView owner;

	@Override
	public void onClick(View v) {
		StyleWidgetPageFormView.requestNextPage(owner);
	}
}
