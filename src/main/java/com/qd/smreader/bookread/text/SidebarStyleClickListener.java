/*
 * Routes a click on a sidebar style item by its URL after marks are replaced: readbyte actions
 * open the activity chosen for that URL, other ndaction URLs go to the action dispatcher, and
 * anything else opens the info browser.
 */
package com.qd.smreader.bookread.text;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.ActivityLauncher;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreader.zone.style.view.StyleClickListener;

/**
 * 为style提供处理函数
 * 
 */
final class SidebarStyleClickListener implements StyleClickListener
{
	final SidebarActivity activity;

	SidebarStyleClickListener (SidebarActivity sidebarActivity)
	{
		activity = sidebarActivity;
	}

	@Override
	public final void onStyleClicked(NdDataConst.FormStyle formStyle, String clickUrl, View v,
			Bundle obj)
	{
		// Null or empty URLs are ignored.
		if (TextUtils.isEmpty(clickUrl))
		{
			return;
		}
		clickUrl = StyleFormManager.replaceMarks(clickUrl);

		// indexOf == 0 tests for a prefix; this check must come before the general "ndaction:"
		// one, because readbyte URLs also start with that prefix.
		if (clickUrl.indexOf("ndaction:readbyte") == 0)
		{
			Bundle bundle = new Bundle();
			bundle.putString("code_visit_url", clickUrl);
			if (obj != null)
			{
				// The style's extra bundle is merged after the URL, so an extra carrying the same
				// key replaces code_visit_url.
				bundle.putAll(obj);
			}

			Intent intent = new Intent(activity, DisplayUtil.getActivityClass(clickUrl));
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
		else
		// action type
		if (clickUrl.indexOf("ndaction:") == 0)
		{
			// The waiting flag is cleared and lastTime is incremented before use, so each click
			// passes a new click id to the dispatcher.
			activity.waiting = false;
			NdActionDispatcher dispatcher = NdActionDispatcher.create(activity);
			long lc = ++activity.lastTime;
			dispatcher.handleUrlWithClickId(null, clickUrl, null, null, true, lc);
		}
		else
		{
			Bundle bundle = new Bundle();
			// Plain URLs pass through UrlBuilder.build and open in the info browser with
			// FLAG_ACTIVITY_NEW_TASK.
			bundle.putString("code_visit_url", UrlBuilder.build(clickUrl));

			if (obj != null)
			{
				bundle.putAll(obj);
			}

			ActivityLauncher.start(activity, ShowInfoBrowserActivity.class, bundle,
					Intent.FLAG_ACTIVITY_NEW_TASK);
		}
	}
}
