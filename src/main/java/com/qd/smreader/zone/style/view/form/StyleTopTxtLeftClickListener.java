/*
 * Forwards a tap on the left text of the top text form to the owner's style click listener,
 * passing leftHref and the form's style, when a listener is set.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;

final class StyleTopTxtLeftClickListener implements View.OnClickListener
{
	final StyleTopTxtFormView owner;
	private final FormEntity.StyleForm3 form;

	StyleTopTxtLeftClickListener(StyleTopTxtFormView owner, FormEntity.StyleForm3 form)
	{
		this.owner = owner;
		this.form = form;
	}
	
	@Override
	public final void onClick(View v)
	{
		if (owner.onStyleClickListener != null)
		{
			owner.onStyleClickListener.onStyleClicked(form.getFormStyle(), form.leftHref, v, owner.state);
		}
	}
}
