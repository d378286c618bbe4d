/*
 * Entry point for the sign calendar. requireLogin sends the activity through the LoginGate with a
 * LoginCheckCallback. After login succeeds and the zone config is loaded, that callback calls
 * openSignPage. openSignPage reads the config's sign URLs.
 */
package com.qd.smreader.zone.account;

import android.app.Activity;

import com.qd.netprotocol.NdDataHelper;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.StyleFormManager;

public final class SignCalendarLauncher {
    private static boolean loading = false;

    /**
     * A new LoginCheckCallback is created on each call, so the activity passed here is the one
     * that later opens the page.
     */
    public static void requireLogin(Activity activity) {
        LoginGate.getInstance().checkLogin(activity, new LoginCheckCallback(activity));
    }

    // Runs the sign-in action when signing is due, otherwise opens the sign calendar page.
    static void openSignPage(Activity activity) {
        // The sign-in branch casts the activity to BaseActivity to show the waiting box, so it
        // needs one. Both branches need a loaded zone config.
        if (NdDataHelper.needSignIn()) {
            ((BaseActivity) activity).showWaiting(0);
            NdActionDispatcher.create(activity).openUrl(StyleFormManager.getZoneConfig().SignNdactionUrl, false);
        } else {
            // Statistics event 50800 is logged only on the calendar branch.
            StatisticsHelper.onEvent(activity, 50800, "进入签到日历页面");
            DisplayUtil.openUrl(activity, StyleFormManager.getZoneConfig().SignHomeUrl);
        }
    }
}
