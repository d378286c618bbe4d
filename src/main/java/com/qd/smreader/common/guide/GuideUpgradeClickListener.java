/*
 * Handles the guide's start button. It closes the guide and, unless the guide was opened with
 * tutorial type 1, opens UserChangePartyActivity when PartyCheck reports a change is due or when
 * processName parses below 1.61.
 */
package com.qd.smreader.common.guide;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.bookshelf.usergrade.UserChangePartyActivity;
import com.qd.smreader.util.party.PartyCheck;

final class GuideUpgradeClickListener implements View.OnClickListener
{
	final ShelfGuideActivity	activity;

	GuideUpgradeClickListener(ShelfGuideActivity shelfguideactivity)
	{
		activity = shelfguideactivity;
	}

	public final void onClick(View view)
	{
		activity.finish();
		if (activity.tutorialType == 1)
			return;
		if (!PartyCheck.shouldChangeParty())
		{
			if (ApplicationInit.processName != null)
			{
				Log.e("version name", ApplicationInit.processName);
				// A processName such as "1.6" opens the activity, while "2.0" does not. A
				// non-numeric value makes Float.valueOf throw NumberFormatException, which this
				// method does not catch.
				float f = Float.valueOf(ApplicationInit.processName).floatValue();
				if ((double) f < 1.61D)
				{
					Intent intent = new Intent(activity, UserChangePartyActivity.class);
					activity.startActivity(intent);
				}
			}
		}
		else
		{
			Intent intent = new Intent(activity, UserChangePartyActivity.class);
			activity.startActivity(intent);
		}
	}
}
