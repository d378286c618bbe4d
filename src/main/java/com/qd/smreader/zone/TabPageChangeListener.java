/*
 * Keeps the tab bar and the tab-change listener in step with the page the pager selects.
 */
package com.qd.smreader.zone;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class TabPageChangeListener implements OnPageChangeListener {
    final BookStoreTabManager manager;
    private int pageCount;

    public TabPageChangeListener(BookStoreTabManager manager, int count) {
        this.manager = manager;
        this.pageCount = count;
    }

    @Override
    public final void onPageSelected(int index) {
        if (this.manager.tabBar != null) {
            if (this.pageCount != 0) {
                // Indices wrap by the page count. With 4 pages, index 5 becomes 1. A count of 0
                // leaves the index as it is.
                index %= this.pageCount;
            }
            this.manager.tabBar.setSelectedIndex(index);
            if (this.manager.tabChangeListener != null) {
                if (this.manager.pagerAdapter != null) {
                    this.manager.tabChangeListener.onTabChanged(index, this.manager.pagerAdapter.getTitle(index), this.manager.pagerAdapter.getView(index));
                } else {
                    // Without an adapter, the listener still gets the index, with a null title and
                    // view.
                    this.manager.tabChangeListener.onTabChanged(index, null, null);
                }
            }
        }
    }

    @Override
    public final void onPageScrolled(int curIndex, float tabOffset, int variation) {
    }

    @Override
    public final void onPageScrollStateChanged(int var) {
    }
}
