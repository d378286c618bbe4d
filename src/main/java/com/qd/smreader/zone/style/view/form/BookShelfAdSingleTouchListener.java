/*
 * Turns a tap on a bookshelf ad pager page into a style click. It looks up the page's form by
 * index, stores the reading-history record of a style-100 form in the owner's state, and opens the
 * form's statistics action if it has one. It then reports the form's style and motion URL to the
 * owner's listener.
 */
package com.qd.smreader.zone.style.view.form;

import android.text.TextUtils;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.common.view.PageChangedListener;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

final class BookShelfAdSingleTouchListener implements PageChangedListener {
	final StyleBookShelfAdFormView owner;

	BookShelfAdSingleTouchListener(StyleBookShelfAdFormView owner) {
		this.owner = owner;
	}

	@Override
	public final void onPageChanged(int index) {
		// Returns silently when there is no listener or no items, or when the index is outside 0
		// to size-1.
		if (owner.onStyleClickListener == null || owner.dataItems == null || owner.dataItems.isEmpty() || owner.dataItems.size() <= index || index < 0) {
			return;
		}

		FormEntity.StyleForm styleForm = owner.dataItems.get(index);
		if (styleForm == null) {
			return;
		}

		// A book of the reading history hands its record on, as the other pagers' pages do.
		if (styleForm instanceof FormEntity.StyleForm100) {
			owner.state.putSerializable("history_data", ((FormEntity.StyleForm100) styleForm).historyData);
		}

		if (!TextUtils.isEmpty(styleForm.statNDAction)) {
			final NdActionDispatcher dispatcher = NdActionDispatcher.create(owner.getHostActivity());
			dispatcher.openUrl(styleForm.statNDAction, false);
		}

		owner.onStyleClickListener.onStyleClicked(styleForm.getFormStyle(), styleForm.getMotionUrl(), owner, owner.state);
	}
}
