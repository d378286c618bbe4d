/*
 * Groups the title text view and icon of one step item; both are supplied at construction and kept
 * in public fields.
 */
package com.qd.smreader.zone.style.view.form;

import android.widget.ImageView;

import com.qd.smreader.common.view.TextView;

final class StyleMissionStepsItemHolder
{
	final StyleMissionStepsView owner;
	
	public TextView title;
	public ImageView icon;

	public StyleMissionStepsItemHolder(StyleMissionStepsView owner, TextView textView, ImageView imageView)
	{
		this.owner = owner;
		title = textView;
		icon = imageView;
	}
}
