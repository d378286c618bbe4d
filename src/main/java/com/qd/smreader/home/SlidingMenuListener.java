package com.qd.smreader.home;

import com.qd.smreader.common.widget.slidingmenu.OnSlideListener;

/**
 * Holds the owning ShuCheng activity for slide events.
 */
final class SlidingMenuListener implements OnSlideListener {
    final ShuCheng shuCheng;

    SlidingMenuListener(ShuCheng activity) {
        shuCheng = activity;
    }
}
