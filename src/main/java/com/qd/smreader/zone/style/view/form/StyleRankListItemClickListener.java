/*
 * Behaves the same as StyleRankListClickListener, with a fixed RANK_LIST style, the stored href,
 * and the stored text view passed on in place of the tapped view, only when a style click listener
 * is set.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.smreader.common.view.TextView;

final class StyleRankListItemClickListener implements View.OnClickListener
{
	final StyleRankListFormView owner;
	private final String href;
	private final TextView textView;

	StyleRankListItemClickListener(StyleRankListFormView owner, String href, TextView textView)
	{
		this.owner = owner;
		this.href = href;
		this.textView = textView;
	}

	@Override
	public final void onClick(View v)
	{
		if (owner.onStyleClickListener != null)
		{
			owner.onStyleClickListener.onStyleClicked(FormStyle.RANK_LIST, href, textView,
					owner.state);
		}
	}
}
