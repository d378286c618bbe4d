package com.qd.smreader.home;

import android.app.Activity;

import com.qd.smreader.bookshelf.SuperBookshelfActivity;
import com.qd.smreader.common.widget.slidingmenu.OnMenuStateListener;

final class SlidingMenuCallback implements OnMenuStateListener {
    final ShuCheng shuCheng;

    SlidingMenuCallback(ShuCheng activity) {
        shuCheng = activity;
    }

    @Override
    public void onMenuOpened() {
        ShuCheng.setSlidingEnabled(true);
        shuCheng.refreshBookStore();

        final Activity currentActivity = shuCheng.getCurrentActivity();
        if (currentActivity != null && currentActivity instanceof SuperBookshelfActivity) {
            SuperBookshelfActivity.prepareShelf();
        }
    }

    @Override
    public void onMenuClosed() {
        shuCheng.onResumeHandled(false);
    }
}
