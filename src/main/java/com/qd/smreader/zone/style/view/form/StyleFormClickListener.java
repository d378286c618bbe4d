/*
 * Forwards a pager page change to the owner's style click listener, using the form at the new
 * index.
 */
package com.qd.smreader.zone.style.view.form;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.common.view.PageChangedListener;

/**
 * 响应用户的点击事件，通过样式名再告诉 StyleView。
 */
final class StyleFormClickListener implements PageChangedListener {

	StyleFormClickListener(final StyleWinAdFormView view) {
		owner = view;
	}

	final StyleWinAdFormView owner;

	@Override
	public void onPageChanged(final int toWhich) {
		// An out-of-range index, an empty form list or a missing listener ends the call silently.
		if (null == owner.onStyleClickListener 
				|| null == owner.forms 
				|| owner.forms.isEmpty() 
				|| owner.forms.size() <= toWhich 
				|| toWhich < 0) {
			return;
		}
		final FormEntity.StyleForm form = owner.forms.get(toWhich);
		if (null == form) {
			return;
		}
		if (form instanceof FormEntity.StyleForm100) {
			final FormEntity.StyleForm100 form2 = (FormEntity.StyleForm100) form;
			// A reading-progress form puts its historyData into the shared state under
			// "history_data" before forwarding, so the listener receives it together with the
			// state.
			owner.state.putSerializable("history_data", form2.historyData);
		}
		owner.onStyleClickListener.onStyleClicked(form.getFormStyle(), form.getMotionUrl(), owner, owner.state);
	}
}
