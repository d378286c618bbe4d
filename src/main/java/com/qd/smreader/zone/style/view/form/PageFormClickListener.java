package com.qd.smreader.zone.style.view.form;

import android.view.View;

/**
 * Reloads the owning page on click.
 */
final class PageFormClickListener implements View.OnClickListener {

	PageFormClickListener(final StyleWidgetPageFormView pageFormView) {
		owner = pageFormView;
	}

	final StyleWidgetPageFormView owner;

	@Override
	public void onClick(View view) {
		StyleWidgetPageFormView.reloadPage(owner);
	}
}
