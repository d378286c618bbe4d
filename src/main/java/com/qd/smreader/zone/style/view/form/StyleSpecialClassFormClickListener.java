/*
 * Forwards a tap on the special class form itself with the form's own href, unlike the child
 * listeners, which read rightChildren by fixed index; without a listener, nothing happens.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;

final class StyleSpecialClassFormClickListener implements android.view.View.OnClickListener
{
	final StyleSpecialClassFormView owner;
	private final FormEntity.StyleForm25 form;

	StyleSpecialClassFormClickListener(StyleSpecialClassFormView owner, FormEntity.StyleForm25 form)
	{
		this.owner = owner;
		this.form = form;
	}

	@Override
	public final void onClick(View v)
	{
		if (owner.onStyleClickListener != null)
		{
			owner.onStyleClickListener.onStyleClicked(form.getFormStyle(), form.href, v, owner.state);
		}
	}
}
