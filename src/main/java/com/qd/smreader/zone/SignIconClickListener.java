package com.qd.smreader.zone;

import android.view.View;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.zone.account.SignCalendarLauncher;

/**
 * The store's sign-in icon signs in (or opens the sign calendar) after the login check.
 */
final class SignIconClickListener implements View.OnClickListener {
    final BookStoreActivity activity;

    SignIconClickListener(BookStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsHelper.onEvent(activity, 50800, "签到入口—书城首页签到图标");
        SignCalendarLauncher.requireLogin(activity);
    }
}
