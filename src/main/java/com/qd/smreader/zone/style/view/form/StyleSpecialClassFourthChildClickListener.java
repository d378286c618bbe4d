/*
 * Forwards a tap on the fourth right-hand child of the special class form, taking the href from
 * index 3 of rightChildren, so the list needs at least four entries or get throws
 * IndexOutOfBoundsException.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;

final class StyleSpecialClassFourthChildClickListener implements View.OnClickListener
{
	final StyleSpecialClassFormView owner;
	private final FormEntity.StyleForm25 form;

	StyleSpecialClassFourthChildClickListener(StyleSpecialClassFormView owner, FormEntity.StyleForm25 form)
	{
		this.owner = owner;
		this.form = form;
	}

	@Override
	public final void onClick(View v)
	{
		if (owner.onStyleClickListener != null)
		{
			owner.onStyleClickListener.onStyleClicked(form.getFormStyle(), form.rightChildren.get(3).href, v, owner.state);
		}
	}
}
