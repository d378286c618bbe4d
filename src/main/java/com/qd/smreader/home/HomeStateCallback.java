package com.qd.smreader.home;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.stat.PageStatTracker;

/**
 * The app may be killed once it is in the background, so the Home key saves the statistics as an
 * exit would.
 */
final class HomeStateCallback implements HomeStateListener {

    final ShuCheng shuCheng;

    HomeStateCallback(ShuCheng activity) {
        shuCheng = activity;
    }

    @Override
    public void onHomePressed() {
        StatisticsHelper.flush();
        PageStatTracker.getInstance().commit();
    }
}
