/*
 * Reports a click on an area-enter style-26 form to the owner's style click listener, passing the
 * form's subtitle link, the clicked view and the owner's state.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;

final class StyleAreaEnterClickListener implements View.OnClickListener {
	private final FormEntity.StyleForm26 form;
	final StyleAreaEnterFormView owner;

	StyleAreaEnterClickListener(StyleAreaEnterFormView owner, FormEntity.StyleForm26 form) {
		this.owner = owner;
		this.form = form;
	}

	@Override
	public final void onClick(View v) {
		if (owner.onStyleClickListener != null) {
			owner.onStyleClickListener.onStyleClicked(form.getFormStyle(), form.subTitleHref, v, owner.state);
		}
	}
}
