/*
 * Click listener whose onClick does nothing; setting it on a view still makes that view clickable.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

final class StyleMissionStepsNoOpClickListener implements View.OnClickListener
{
	final StyleMissionStepsView owner;

	StyleMissionStepsNoOpClickListener(StyleMissionStepsView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View view)
	{
		// do nothing here
	}
}
