/*
 * Forwards a tap on the new class form to the owner's style click listener, passing the form's
 * style and subTitleHref with the tapped view and owner state; with no listener set, nothing
 * happens.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;

final class StyleNewClassClickListener implements android.view.View.OnClickListener
{
	final StyleNewClassFormView owner;
	private final FormEntity.StyleForm24 form;

	StyleNewClassClickListener(StyleNewClassFormView owner, FormEntity.StyleForm24 form)
	{
		this.owner = owner;
		this.form = form;
	}

	@Override
	public final void onClick(View v)
	{
		if (owner.onStyleClickListener != null)
		{
			owner.onStyleClickListener.onStyleClicked(form.getFormStyle(), form.subTitleHref, v, owner.state);
		}
	}
}
