package com.qd.smreader.zone.style.view.form;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.common.view.PageIndexListener;

final class BookShelfAdPageChangedListener implements PageIndexListener {
	final StyleBookShelfAdFormView owner;

	BookShelfAdPageChangedListener(StyleBookShelfAdFormView owner) {
		this.owner = owner;
	}

	/**
	 * index must be within dataItems. A cached bitmap (by the page's href) is delivered at once, and
	 * pendingIndex -1 then means nothing waits.
	 */
	@Override
	public final void onIndexChanged(int index) {
		owner.pendingIndex = index;
		final FormEntity.StyleForm data = owner.dataItems.get(owner.pendingIndex);
		if (owner.bgChangedListener != null && owner.bitmapCache.containsKey(data.getMotionUrl())) {
			owner.bgChangedListener.onBitmapReady(owner.bitmapCache.get(data.getMotionUrl()));
			owner.pendingIndex = -1;
		}
	}
}
