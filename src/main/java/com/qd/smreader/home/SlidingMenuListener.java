package com.qd.smreader.home;

import com.qd.smreader.bookshelf.SuperBookshelfActivity;
import com.qd.smreader.common.widget.slidingmenu.MenuFilter;

/**
 * Holds the owning ShuCheng activity for slide events: a drag may open the menu only over the
 * shelf.
 */
final class SlidingMenuListener implements MenuFilter {
    final ShuCheng shuCheng;

    SlidingMenuListener(ShuCheng activity) {
        shuCheng = activity;
    }

    @Override
    public boolean canOpenMenu() {
        return shuCheng.getCurrentActivity() instanceof SuperBookshelfActivity;
    }
}
