/*
 * Works like the book listener, but forwards an href string passed at construction instead of a
 * field of the form, so one form can supply several links; the form contributes only its style.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;

final class StyleNewSpecialLinkClickListener implements android.view.View.OnClickListener
{
	final StyleNewSpecialView owner;
	private final FormEntity.StyleForm29 form;
	private final String href;

	StyleNewSpecialLinkClickListener(StyleNewSpecialView owner, FormEntity.StyleForm29 form, String href)
	{
		this.owner = owner;
		this.form = form;
		this.href = href;
	}

	@Override
	public final void onClick(View v)
	{
		if (owner.onStyleClickListener != null)
		{
			owner.onStyleClickListener.onStyleClicked(form.getFormStyle(), href, v, owner.state);
		}
	}
}
