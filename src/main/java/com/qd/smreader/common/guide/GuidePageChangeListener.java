/*
 * Page-change listener registered on the guide pager. Every callback is empty, so selecting or
 * scrolling pages triggers nothing in the guide activity.
 */
package com.qd.smreader.common.guide;

import android.support.v4.view.ViewPager;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener
{
	final ShelfGuideActivity	activity;

	GuidePageChangeListener(ShelfGuideActivity shelfguideactivity)
	{
		activity = shelfguideactivity;
	}

	public final void onPageSelected(int i)
	{
	}

	public final void onPageScrolled(int i, float f, int j)
	{
	}

	public final void onPageScrollStateChanged(int i)
	{
	}
}
