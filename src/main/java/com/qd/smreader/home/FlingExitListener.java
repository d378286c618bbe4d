/*
 * Decides whether a back press is consumed by the activity that ShuCheng currently shows. Book
 * store, style and search activities each decide through their own onFlingExitExcute. Any other
 * activity is finished, and the press counts as handled, only when the home tab is not showing and
 * the activity asks for fling exit. Returning false leaves the press to the caller.
 */
package com.qd.smreader.home;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.util.BackPressListener;
import com.qd.smreader.zone.BookStoreActivity;
import com.qd.smreader.zone.SearchActivity;
import com.qd.smreader.zone.StyleActivity;

final class FlingExitListener implements BackPressListener
{
	final ShuCheng shuCheng;

	FlingExitListener(ShuCheng shuCheng)
	{
		this.shuCheng = shuCheng;
	}

	@Override
	public boolean onBackPressed()
	{
		boolean handled = false;

		if (shuCheng.getCurrentActivity() instanceof BookStoreActivity)
		{
			BookStoreActivity currentActivity = (BookStoreActivity) shuCheng.getCurrentActivity();
			handled = currentActivity.onFlingExitExcute();
		}
		else if (shuCheng.getCurrentActivity() instanceof StyleActivity)
		{
			StyleActivity currentActivity = (StyleActivity) shuCheng.getCurrentActivity();
			handled = currentActivity.onFlingExitExcute();
		}
		else if (shuCheng.getCurrentActivity() instanceof SearchActivity)
		{
			SearchActivity currentActivity = (SearchActivity) shuCheng.getCurrentActivity();
			handled = currentActivity.onFlingExitExcute();
		}
		else
		{
			// On the home tab nothing happens here, so the press stays unhandled.
			if (!shuCheng.isHomeTabShowing())
			{
				// The current activity is expected to be a BaseActivity here; any other type makes
				// the cast throw.
				BaseActivity currentActivity = (BaseActivity) shuCheng.getCurrentActivity();
				if (currentActivity.isNeedExcuteFlingExit())
				{
					shuCheng.getCurrentActivity().finish();
					handled = true;
				}
			}
		}
		return handled;
	}
}
