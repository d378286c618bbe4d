package com.qd.smreader.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.qd.smreader.common.ScreenSize;

/**
 * Screen sizes and window set-up for the shelf, on top of {@link DisplayUtil}.
 */
public final class ScreenUtil {
    private static ScreenSize screenSize;

    private ScreenUtil() {
    }

    public static int dipToPx(float dp) {
        return DisplayUtil.dipToPx(dp);
    }

    public static int dipToPx(Context context, float dp) {
        return DisplayUtil.dipToPx(context, dp);
    }

    /** The screen size read at the last refresh. */
    public static ScreenSize getScreenSize() {
        if (screenSize == null) {
            refreshScreenInfo();
        }
        return screenSize;
    }

    public static void refreshScreenInfo() {
        screenSize = ScreenSize.getScreenSize();
    }

    /** The space the status bar takes at the top when content is laid out under it. */
    public static int getTopInset(Context context) {
        return DisplayUtil.isImmersiveEnabled() ? DisplayUtil.getStatusBarHeight(context) : 0;
    }

    public static void hideSoftInput(View view) {
        DisplayUtil.hideSoftInput(view);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity != null) {
            View focus = activity.getCurrentFocus();
            DisplayUtil.hideSoftInput(focus != null ? focus : activity.getWindow().getDecorView());
        }
    }

    public static void setupWindow(Window window) {
        DisplayUtil.setupWindow(window);
    }
}
