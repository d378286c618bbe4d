/*
 * Forwards a tap on the first right-hand child of the special class form, taking the href from
 * index 0 of rightChildren and the style from the form; the list must hold at least one entry.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;

final class StyleSpecialClassFirstChildClickListener implements android.view.View.OnClickListener
{
	final StyleSpecialClassFormView owner;
	private final FormEntity.StyleForm25 form;

	StyleSpecialClassFirstChildClickListener(StyleSpecialClassFormView owner, FormEntity.StyleForm25 form)
	{
		this.owner = owner;
		this.form = form;
	}

	@Override
	public final void onClick(View v)
	{
		if (owner.onStyleClickListener != null)
		{
			owner.onStyleClickListener.onStyleClicked(form.getFormStyle(), form.rightChildren.get(0).href, v, owner.state);
		}
	}
}
