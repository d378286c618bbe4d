package com.qd.smreader.home;

import com.qd.smreader.common.widget.slidingmenu.OnSlideListener;

/**
 * Keeps ShuCheng.homeVisible: the home content counts as visible while the menu is closed.
 */
final class SlideStateListener implements OnSlideListener {

    final ShuCheng shuCheng;

    SlideStateListener(ShuCheng activity) {
        shuCheng = activity;
    }

    @Override
    public void onSlide(float percentOpen) {
        shuCheng.homeVisible = percentOpen <= 0f;
    }
}
