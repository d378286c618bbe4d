/*
 * Predicate that matches only ShareActivity instances among BaseActivity objects; null never
 * matches, and the stored WXEntryActivity is not read by matches.
 */
package com.qd.smreader.wxapi;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;
import com.qd.smreader.share.ShareActivity;

final class ShareActivityFilter implements ActivityPredicate
{
	final WXEntryActivity	activity;

	ShareActivityFilter(WXEntryActivity wxentryactivity)
	{
		super();
		activity = wxentryactivity;
	}

	public final boolean matches(BaseActivity baseactivity)
	{
		return (baseactivity != null) && (baseactivity instanceof ShareActivity);
	}
}
