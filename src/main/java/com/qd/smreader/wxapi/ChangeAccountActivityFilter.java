/*
 * Predicate that matches only ChangeAccountActivity instances among BaseActivity objects; a null
 * activity never matches, and matches never reads the stored WXEntryActivity.
 */
package com.qd.smreader.wxapi;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;
import com.qd.smreader.zone.account.ChangeAccountActivity;

final class ChangeAccountActivityFilter implements ActivityPredicate
{
	final WXEntryActivity	activity;

	ChangeAccountActivityFilter(WXEntryActivity wxentryactivity)
	{
		super();
		activity = wxentryactivity;
	}

	public final boolean matches(BaseActivity baseactivity)
	{
		return (baseactivity != null) && (baseactivity instanceof ChangeAccountActivity);
	}
}
