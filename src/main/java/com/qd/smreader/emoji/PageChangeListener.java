package com.qd.smreader.emoji;

import android.support.v4.view.ViewPager;

/**
 * Moves the selected dot of the emoji panel to the page shown.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final EmojiLayout layout;

    PageChangeListener(EmojiLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageSelected(int position) {
        layout.selectPoint(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
