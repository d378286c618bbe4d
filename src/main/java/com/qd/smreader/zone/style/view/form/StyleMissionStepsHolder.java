/*
 * Plain holder for one mission steps entry, whose public icon and itemView fields are assigned
 * after construction.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;
import android.widget.ImageView;

final class StyleMissionStepsHolder
{
	final StyleMissionStepsView owner;
	
	public ImageView icon;
	public View itemView;

	StyleMissionStepsHolder(StyleMissionStepsView owner)
	{
		this.owner = owner;
	}
}
