/*
 * Only page selection matters here: scroll progress and scroll state changes are ignored. On
 * selection, the position is first stored in layout.currentIndex. It is then pushed to the
 * indicator and to the listener, which both read that stored field.
 */
package com.qd.smreader.common.view;

import android.view.View;

import com.qd.smreader.common.widget.CircleFlowIndicator;

/**
 * Keeps PagerLayout's current index, its page indicator and its page-changed listener in step with
 * the selected page.
 */
final class PagerPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final PagerLayout layout;

    PagerPageListener(PagerLayout pagerLayout) {
        layout = pagerLayout;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        // donothing
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // donothing
    }

    @Override
    public final void onPageSelected(int position) {
        // Set first, because the PagerIndicator branch and the listener call read currentIndex
        // instead of position.
        layout.currentIndex = position;

        if (layout.indicatorView != null) {
            // The indicator's concrete type follows the pager mode. ADVANCED layouts must hold a
            // CircleFlowIndicator and every other mode a PagerIndicator, otherwise the cast
            // throws.
            if (layout.pagerMode == PagerMode.ADVANCED) {
                CircleFlowIndicator cfi = (CircleFlowIndicator)layout.indicatorView;
                View v = layout.indicatorView;
                cfi.setCurrentIndex(position);
            } else {
                ((PagerIndicator) layout.indicatorView)
                        .setIndex(layout.currentIndex);
            }
        }

        if (layout.pageChangedListener != null) {
            layout.pageChangedListener.onIndexChanged(layout.currentIndex);
        }
    }

}
