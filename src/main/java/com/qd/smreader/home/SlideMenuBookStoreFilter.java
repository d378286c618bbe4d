/*
 * Matches an activity only when it is a non-null BookStoreActivity; every other activity, and
 * null, yields false.
 */
package com.qd.smreader.home;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;
import com.qd.smreader.zone.BookStoreActivity;

/** BookStoreActivity 过滤器 */
final class SlideMenuBookStoreFilter implements ActivityPredicate {
	
	final ShelfSlideMenu home;
	
	SlideMenuBookStoreFilter(final ShelfSlideMenu home) {
		this.home = home;
	}
	
	@Override
	public final boolean matches(BaseActivity activity) {
		return ((null != activity) && (activity instanceof BookStoreActivity));
	}
	
}
