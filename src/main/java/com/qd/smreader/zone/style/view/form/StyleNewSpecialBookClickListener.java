/*
 * Forwards a tap on one book of a special form. The style comes from the whole form, while the
 * link comes from the single BookList entry bound at construction, so each book view needs its own
 * instance.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;

final class StyleNewSpecialBookClickListener implements android.view.View.OnClickListener
{
	final StyleNewSpecialView owner;
	private final FormEntity.StyleForm29 form;
	private final FormEntity.StyleForm29.BookList book;

	StyleNewSpecialBookClickListener(StyleNewSpecialView owner, FormEntity.StyleForm29 form, FormEntity.StyleForm29.BookList
			book)
	{
		this.owner = owner;
		this.form = form;
		this.book = book;
	}

	@Override
	public final void onClick(View v)
	{
		if (owner.onStyleClickListener != null)
		{
			owner.onStyleClickListener.onStyleClicked(form.getFormStyle(), book.href, v, owner.state);
		}
	}
}
