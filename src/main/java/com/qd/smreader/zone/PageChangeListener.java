package com.qd.smreader.zone;

import android.support.v4.view.ViewPager;

/**
 * Keeps the channel tab bar on the page the pager shows.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PyhActivity activity;

    PageChangeListener(PyhActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.tabGroup != null) {
            // The tab listener is told not to move the pager back.
            activity.suppressTabChange = true;
            activity.tabGroup.setSelectedTabIndex(position, false);
        }
        PyhActivity.scrollToTab(activity, position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
