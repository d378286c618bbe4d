/*
 * Every tap on the attached view asks the owner to open the album, with no throttling and no
 * argument.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

final class StyleMissionStepsRefreshClickListener implements View.OnClickListener
{
	final StyleMissionStepsView owner;

	StyleMissionStepsRefreshClickListener(StyleMissionStepsView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		owner.openAlbum();
	}
}
