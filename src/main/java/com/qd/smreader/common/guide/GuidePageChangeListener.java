package com.qd.smreader.common.guide;

import qd.android.support.v4.view.ay;

/**
 * Every callback is empty, so page changes update no activity state.
 */
final class GuidePageChangeListener implements ay
{
	final ShelfGuideActivity	activity;

	GuidePageChangeListener(ShelfGuideActivity shelfguideactivity)
	{
		activity = shelfguideactivity;
	}

	public final void a(int i)
	{
	}

	public final void a(int i, float f, int j)
	{
	}

	public final void b(int i)
	{
	}
}
