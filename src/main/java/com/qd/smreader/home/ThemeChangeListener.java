/*
 * Watches preference changes and, for the key "bottomTabIconType" in the "setting" domain, posts a
 * ThemeRefreshRunnable to ShuCheng's UI thread.
 */
package com.qd.smreader.home;

import com.qd.smreader.util.PreferenceListener;

final class ThemeChangeListener implements PreferenceListener
{
	final ShuCheng shuCheng;

	ThemeChangeListener(ShuCheng activity)
	{
		shuCheng = activity;
	}

	@Override
	public void onPreferenceChanged(String domain, String key, Object o, Object n, boolean flag)
	{
		if (domain.equals("setting") && key.equals("bottomTabIconType"))
		{
			// The condition reduces to flag && o.equals(n): with flag set an unchanged value is
			// ignored, while flag false always refreshes.
			if (flag && (!flag || o.equals(n)))
			{
				return;
			}
			else
			{
				shuCheng.runOnUiThread(new ThemeRefreshRunnable(this));
				return;
			}
		}
		else
		{
			return;
		}
	}
}
