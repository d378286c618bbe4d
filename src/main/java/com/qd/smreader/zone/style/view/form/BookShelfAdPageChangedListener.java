package com.qd.smreader.zone.style.view.form;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.common.view.PageIndexListener;

final class BookShelfAdPageChangedListener implements PageIndexListener {
	final StyleBookShelfAdFormView owner;

	BookShelfAdPageChangedListener(StyleBookShelfAdFormView owner) {
		this.owner = owner;
	}

	/**
	 * index must be within dataItems and point at a StyleForm28. A cached bitmap is delivered at
	 * once, and pendingIndex -1 then means nothing waits.
	 */
	@Override
	public final void onIndexChanged(int index) {
		owner.pendingIndex = index;
		final FormEntity.StyleForm28 data = (FormEntity.StyleForm28) owner.dataItems.get(owner.pendingIndex);
		if (owner.bgChangedListener != null && owner.bitmapCache.containsKey(data.href)) {
			owner.bgChangedListener.onBitmapReady(owner.bitmapCache.get(data.href));
			owner.pendingIndex = -1;
		}
	}
}
