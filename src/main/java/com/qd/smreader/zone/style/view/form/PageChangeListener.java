/*
 * Tracks page changes in an ad pager. Each change stores the new index in the style view's state
 * and shows the matching title.
 */
package com.qd.smreader.zone.style.view.form;

import com.qd.smreader.common.view.PageIndexListener;
import com.qd.smreader.zone.style.view.StyleView;

final class PageChangeListener implements PageIndexListener {

	PageChangeListener(final StyleWinAdFormView styleWinAdFormView) {
		owner = styleWinAdFormView;
	}

	final StyleWinAdFormView owner;

	@Override
	public void onIndexChanged(int toIndex) {
		final StyleView view = owner.getStyleView();
		if (null != view) {
			// Saving the index under "item_page" keeps it in the style view's int state.
			view.putIntState("item_page", toIndex);
		}
		// The title is set only when the titles array has an entry for this index.
		if (null != owner.pager && null != owner.titles && toIndex < owner.titles.length) {
			owner.pager.setTitle(owner.titles[toIndex]);
		}
	}
}
