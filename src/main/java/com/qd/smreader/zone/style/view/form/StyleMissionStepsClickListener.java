/*
 * Throttles taps per view by passing the view's hash code and 1000 to DisplayUtil, then hands an
 * allowed tap to the owner's onActionClick.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class StyleMissionStepsClickListener implements View.OnClickListener
{
	final StyleMissionStepsView owner;

	StyleMissionStepsClickListener(StyleMissionStepsView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View view)
	{
		if (DisplayUtil.isClickAllowed(view.hashCode(), 1000))
		{
			owner.onActionClick(view);
		}
	}
}
