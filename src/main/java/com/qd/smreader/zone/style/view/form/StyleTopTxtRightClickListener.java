/*
 * Right-hand counterpart that forwards the form's rightHref; it skips forwarding when the form is
 * null as well as when no listener is set.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;

final class StyleTopTxtRightClickListener implements View.OnClickListener
{
	final StyleTopTxtFormView owner;
	private final FormEntity.StyleForm3 form;

	StyleTopTxtRightClickListener(StyleTopTxtFormView owner, FormEntity.StyleForm3 form)
	{
		this.owner = owner;
		this.form = form;
	}

	@Override
	public final void onClick(View v)
	{
		if (owner.onStyleClickListener != null && form != null)
		{
			owner.onStyleClickListener.onStyleClicked(form.getFormStyle(), form.rightHref, v, owner.state);
		}
	}
}
