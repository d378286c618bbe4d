/*
 * Handles taps on a book-end style-41 form: it drops repeated clicks on the same view, then runs
 * the login check with the owner's context as the activity and a redirect callback that carries
 * the form.
 */
package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.account.LoginGate;

final class BookEndLoginClickListener implements View.OnClickListener {
	private final FormEntity.StyleForm41 form;
	final BookEndShowFormView owner;

	BookEndLoginClickListener(BookEndShowFormView owner, FormEntity.StyleForm41 form) {
		this.owner = owner;
		this.form = form;
	}

	@Override
	public final void onClick(final View v) {
		// The view's hash code keys the debounce, with a 1000 window between accepted clicks.
		if (DisplayUtil.isValidClick(v.hashCode(), 1000)) {
			final Context context = owner.getContext();
			// The owner's context must be an Activity, since it is cast without a check.
			LoginGate.getInstance().checkLogin((Activity) context, new LoginRedirectCallback(this, context, form));
		}
	}
}
