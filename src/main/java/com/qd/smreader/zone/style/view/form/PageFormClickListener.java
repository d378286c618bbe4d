package com.qd.smreader.zone.style.view.form;

import android.view.View;

/**
 * Turns the top image pager above to its previous page.
 */
final class PageFormClickListener implements View.OnClickListener {

	PageFormClickListener(final StyleWidgetPageFormView pageFormView) {
		owner = pageFormView;
	}

	final StyleWidgetPageFormView owner;

	@Override
	public void onClick(View view) {
		StyleWidgetPageFormView.requestPrevPage(owner);
	}
}
