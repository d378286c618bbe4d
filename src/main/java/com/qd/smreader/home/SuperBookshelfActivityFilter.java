/*
 * Matches only SuperBookshelfActivity instances or subclasses when ResumeListener searches the
 * activity stack; null never matches, and the stored listener plays no part in the test.
 */
package com.qd.smreader.home;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.bookshelf.SuperBookshelfActivity;
import com.qd.smreader.common.ActivityPredicate;

final class SuperBookshelfActivityFilter implements ActivityPredicate
{
	final ResumeListener resumeListener;

	SuperBookshelfActivityFilter(ResumeListener listener)
	{
		resumeListener = listener;
	}

	@Override
	public boolean matches(BaseActivity activity)
	{
		return activity != null && (activity instanceof SuperBookshelfActivity);
	}

}
