package com.qd.smreader;

import android.app.Activity;
import android.view.WindowManager;

import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.setting.power.SavePower;
import com.qd.smreader.setting.power.ScreenTimeout;

/**
 * The screen settings of the app on a screen: its brightness and whether it stays lit; restore()
 * gives both back to the system when the screen is left.
 */
public final class ScreenSettings {

    private ScreenSettings() {
    }

    /** The brightness the user set, or the battery level's when saving power. */
    public static void applyBrightness(Activity activity) {
        SavePower.getInstance().apply(activity, SettingManager.getPowerMode());
    }

    /** Keeps the screen lit when the screen-off option is "always on". */
    public static void applyKeepScreenOn(Activity activity) {
        if (ScreenTimeout.getTimeoutMode() == 3) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void restore(Activity activity) {
        SavePower.restoreOrigin(activity);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
