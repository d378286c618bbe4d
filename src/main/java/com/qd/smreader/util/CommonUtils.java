package com.qd.smreader.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.ApplicationInit;

/**
 * Helpers of the book browser and the chat screens, on top of {@link DisplayUtil}.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static int dipToPx(float dp) {
        return DisplayUtil.dipToPx(dp);
    }

    public static void hideSoftInput(View view) {
        DisplayUtil.hideSoftInput(view);
    }

    public static void initDecorView(View decorView) {
        DisplayUtil.setupDecorView(decorView);
    }

    public static void initWindow(Window window) {
        DisplayUtil.setupWindow(window);
    }

    public static void openUrl(Activity activity, String url) {
        DisplayUtil.openUrl(activity, url);
    }

    /** The first showing of the book browser in this run counts as a visit. */
    public static void onFirstResume() {
        StatisticsHelper.onResume(ApplicationInit.appContext);
    }

    /** True when the two times lie more than interval ms apart, in either order. */
    public static boolean isIntervalExceeded(long time1, long time2, int interval) {
        return Math.abs(time2 - time1) > interval;
    }

    /** Marks the action, so that a repeat within interval ms is refused by the click checks. */
    public static void trackEvent(int id, int interval) {
        DisplayUtil.markClicked(id, interval);
    }
}
