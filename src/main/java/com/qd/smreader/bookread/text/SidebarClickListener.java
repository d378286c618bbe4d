/*
 * Handles the sidebar's back and search buttons by view id: back finishes the activity, search
 * opens the search screen with a null argument, and clicks on other views are ignored.
 */
package com.qd.smreader.bookread.text;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.zone.search.SearchHelper;

/**
 * sidebar的监听事件 包括点击搜索，和返回键

 */
final class SidebarClickListener implements View.OnClickListener
{
	final SidebarActivity activity;

	SidebarClickListener(SidebarActivity sidebarActivity)
	{
		activity = sidebarActivity;
	}

	@Override
	public final void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.back:
				activity.finish();
				break;
			case R.id.search:
				SearchHelper.openSearch(activity, null);
				break;
		}
	}
}
