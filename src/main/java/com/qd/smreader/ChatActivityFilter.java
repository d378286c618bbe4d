/*
 * Predicate that accepts only non-null activities whose getActivityType() is ActivityType.chat;
 * null input yields false.
 */
package com.qd.smreader;

import com.qd.smreader.common.ActivityPredicate;

final class ChatActivityFilter implements ActivityPredicate {
	final BaseActivity activity;

	ChatActivityFilter(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean matches(BaseActivity activity) {
		return (activity != null) && (activity.getActivityType() == ActivityType.chat);
	}
}
