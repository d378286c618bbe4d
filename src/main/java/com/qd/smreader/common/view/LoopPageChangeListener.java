/*
 * Wraps a page-change listener for a pager whose adapter has a spare copy at each end, and hides
 * those copies from the delegate. When scrolling settles on position 0 or count+1, it jumps
 * without animation to the matching real page. Page selections are shifted down by one before
 * being forwarded.
 */
package com.qd.smreader.common.view;

import android.support.v4.view.ViewPager;

public final class LoopPageChangeListener implements ViewPager.OnPageChangeListener {
    private ViewPager.OnPageChangeListener delegate;
    private ViewPager viewPager;
    /**
     * Set after an end-copy selection so the next selection, caused by the silent jump, is not
     * reported to the delegate a second time.
     */
    private boolean justChanged;

    public LoopPageChangeListener(ViewPager.OnPageChangeListener delegate, ViewPager viewPager) {
        this.delegate = delegate;
        this.viewPager = viewPager;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // 0: 滚动停止
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (this.viewPager.getCurrentItem() == 0) {
                // Position 0 mirrors the last real page, which sits at getCount().
                this.viewPager.setCurrentItem(this.viewPager.getAdapter().getCount(), false);
            } else if (this.viewPager.getCurrentItem() == this.viewPager.getAdapter().getCount() + 1) {
                this.viewPager.setCurrentItem(1, false);
            }
        }
        this.delegate.onPageScrollStateChanged(state);
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
        this.delegate.onPageScrolled(arg0, arg1, arg2);
    }

    @Override
    public final void onPageSelected(int arg0) {
        // Maps positions for the delegate. If viewPager.getAdapter().getCount() is 5, position 0 maps to 4,
        // position 6 maps to 0, and position 3 maps to 2.
        if (arg0 == 0) {
            delegate.onPageSelected(viewPager.getAdapter().getCount() - 1);
            justChanged = true;
        } else if (arg0 == viewPager.getAdapter().getCount() + 1) {
            delegate.onPageSelected(0);
            justChanged = true;
        } else {
            if (!justChanged) {
                delegate.onPageSelected(arg0 - 1);
            }
            justChanged = false;
        }
    }

}
