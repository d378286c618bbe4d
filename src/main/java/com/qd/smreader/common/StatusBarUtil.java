package com.qd.smreader.common;

import android.app.Activity;
import android.graphics.Rect;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.util.DisplayUtil;

/**
 * The height of the system status bar.
 */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    /** The status bar height of the system. */
    public static int getDefaultStatusBarHeight() {
        return DisplayUtil.getStatusBarHeight(ApplicationInit.appContext);
    }

    public static int getStatusBarHeight() {
        return getDefaultStatusBarHeight();
    }

    /** The height the status bar takes from the screen's window, or the system height. */
    public static int getStatusBarHeight(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            if (frame.top > 0) {
                return frame.top;
            }
        }
        return getDefaultStatusBarHeight();
    }

    /** What the status bar covers of the screen's content: nothing in full screen. */
    public static int getStatusBarInset(Activity activity) {
        if (activity != null && (activity.getWindow().getAttributes().flags
                & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            return 0;
        }
        return getStatusBarHeight(activity);
    }
}
