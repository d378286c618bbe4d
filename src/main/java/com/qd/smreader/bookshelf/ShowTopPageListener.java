package com.qd.smreader.bookshelf;

/**
 * Passes the shelf pager's page events to its show-top listener.
 */
final class ShowTopPageListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
    final ViewPager pager;

    ShowTopPageListener(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int position) {
        if (pager.showTopListener != null) {
            pager.showTopListener.isItemSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == android.support.v4.view.ViewPager.SCROLL_STATE_DRAGGING && pager.showTopListener != null) {
            pager.showTopListener.isEditMode();
        }
    }
}
