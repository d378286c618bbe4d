package com.qd.smreader.home;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;
import com.qd.smreader.zone.BookStoreActivity;

/** BookStoreActivity 过滤器 */
final class BookStoreActivityFilter2 implements ActivityPredicate {
	
	final ShelfSlideMenu home;
	
	BookStoreActivityFilter2(final ShelfSlideMenu home) {
		this.home = home;
	}
	
	@Override
	public final boolean matches(BaseActivity activity) {
		// Matches BookStoreActivity and its subclasses. Null never matches.
		return ((null != activity) && (activity instanceof BookStoreActivity));
	}
	
}
