/*
 * Forwards a tapped image-URL span to the search view's style click listener, if one is set, as an
 * ACCURATE_SEARCH style click carrying the URL, that view and its state.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.zone.personal.ImageUrlSpan;

final class AccurateSearchUrlClickListener implements ImageUrlSpan.OnImgUrlClickListener {
	final HtmlTagHandler holder;

	AccurateSearchUrlClickListener(HtmlTagHandler holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(String url, View view) {
		if (holder.searchView.onStyleClickListener != null) {
			holder.searchView.onStyleClickListener.onStyleClicked(NdDataConst.FormStyle.ACCURATE_SEARCH, url, holder.searchView, holder.searchView.state);
		}
	}
}
