/*
 * Runs when the loading advert is done: it clears ShuCheng's backPending and, if the home tab is
 * showing and sentinelTab is 1, consumes that sentinel and calls ArchiveOpener.open.
 */
package com.qd.smreader.home;

import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.util.ArchiveOpener;

final class ResumeListener implements OnAdFinishedListener
{
	final ShuCheng shuCheng;

	ResumeListener(ShuCheng activity)
	{
		shuCheng = activity;
	}

	@Override
	public void onFinished()
	{
		shuCheng.backPending = false;
		ActivityStack.getInstance().findActivity(new SuperBookshelfActivityFilter(this));
		if (shuCheng.isHomeTabShowing() && shuCheng.sentinelTab == 1)
		{
			// -9874 replaces 1, so a later call does not open again.
			shuCheng.sentinelTab = -9874;
			ArchiveOpener.open();
		}
	}
}
