/*
 * Supplies drawables for image tags in HTML message text by treating each source as an app
 * resource id.
 */
package com.qd.smreader.zone.style.view.form;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class ResourceImageGetter implements Html.ImageGetter {

	ResourceImageGetter(final StyleWinMessageFormView styleWinMessageFormView) {
		owner = styleWinMessageFormView;
	}

	final StyleWinMessageFormView owner;

	@Override
	public Drawable getDrawable(String source) {
		// 此处应该是本地的资源 id
		int id = Integer.parseInt(source);
		Drawable drawable = owner.getContext().getResources().getDrawable(id);
		// The intrinsic size is set as the bounds because the drawable is drawn at its bounds, and
		// zero bounds would draw nothing.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
