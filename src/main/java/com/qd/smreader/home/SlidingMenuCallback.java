/*
 * Keeps ShuCheng in step with the sliding menu. Opening enables sliding through the static setter,
 * refreshes the book store and prepares the shelf when a SuperBookshelfActivity is current.
 * Closing calls onResumeHandled(false).
 */
package com.qd.smreader.home;

import android.app.Activity;

import com.qd.smreader.bookshelf.SuperBookshelfActivity;
import com.qd.smreader.common.widget.slidingmenu.OnMenuListener;

final class SlidingMenuCallback implements OnMenuListener {
    final ShuCheng shuCheng;

    SlidingMenuCallback(ShuCheng activity) {
        shuCheng = activity;
    }

    @Override
    public void onMenuOpened() {
        ShuCheng.setSlidingEnabledStatic(true);
        shuCheng.refreshBookStore();

        final Activity currentActivity = shuCheng.getCurrentActivity();
        // The instanceof test alone already rejects null.
        if (currentActivity != null && currentActivity instanceof SuperBookshelfActivity) {
            SuperBookshelfActivity.prepareShelf();
        }
    }

    @Override
    public void onMenuClosed() {
        shuCheng.onResumeHandled(false);
    }
}
