package com.qd.smreader.setting.power;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

import com.qd.smreader.ApplicationInit;
import com.qd.smreaderlib.util.Logger;

/**
 * The reader's screen-off delay (the option of {@link KeepScreenOnSetting}).
 */
public final class ScreenTimeout {
    private ScreenTimeout() {
    }

    /** 0 as the system says, 1 five minutes, 2 fifteen minutes, 3 always on. */
    public static int getTimeoutMode() {
        return ApplicationInit.appContext.getSharedPreferences(KeepScreenOnSetting.PREFS, Context.MODE_PRIVATE)
                .getInt(KeepScreenOnSetting.KEY, 1);
    }

    /** Sets the system screen-off delay (ms); "always on" also keeps this screen lit. */
    public static void setTimeout(Activity activity, int timeout) {
        try {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
        } catch (Exception e) {
            Logger.e("screen timeout not changed: " + e);
        }
        if (getTimeoutMode() == 3) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
