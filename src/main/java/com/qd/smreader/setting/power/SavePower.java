package com.qd.smreader.setting.power;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.WindowManager;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.setting.ModeSet;
import com.qd.smreader.setting.SettingManager;

/**
 * Power saving: with the power mode on, the screen gets dimmer as the battery runs down. Each
 * battery level has its own brightness (0..255); the normal level uses the default one.
 */
public final class SavePower {
    /** The power mode that saves power (SettingManager.getPowerMode()). */
    public static final int MODE_POWER_SAVE = 1;
    public static final int MODE_SAVING = MODE_POWER_SAVE;
    public static final int SAVE_MODE = MODE_POWER_SAVE;
    public static final int LOW_BATTERY_MODE = MODE_POWER_SAVE;
    /** Handler message: turn the light down after the idle time. */
    public static final int MODE_AUTO_OFF = 3001;
    /** Handler message: set the screen light again. */
    public static final int MSG_SCREEN_LIGHT = 3002;

    private static final String PREFS = "save_power";
    private static final SavePower INSTANCE = new SavePower();
    private static ModeSet systemSet;
    private static final ModeSet modeSetting = new ModeSet();

    private int powerLevel;
    private boolean lowPower;
    private int defaultBrightness;
    private int levelOneBrightness;
    private int levelThreeBrightness;

    private SavePower() {
        SharedPreferences prefs = prefs();
        defaultBrightness = prefs.getInt("default", 160);
        levelOneBrightness = prefs.getInt("level_one", 100);
        levelThreeBrightness = prefs.getInt("level_three", 50);
    }

    public static SavePower getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return ApplicationInit.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The screen settings of the system as they were before the app changed them. */
    public static synchronized ModeSet getSystemSet() {
        if (systemSet == null) {
            systemSet = new ModeSet();
            try {
                systemSet.brightness = Settings.System.getInt(ApplicationInit.appContext.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
                systemSet.lightMode = Settings.System.getInt(ApplicationInit.appContext.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE);
                systemSet.screenOffTimeout = Settings.System.getInt(ApplicationInit.appContext.getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT);
            } catch (Exception e) {
                // the system has no such setting: keep the defaults
            }
        }
        return systemSet;
    }

    public static synchronized void restoreSystemSet(ModeSet set) {
        if (set != null) {
            systemSet = set;
        }
    }

    /** The screen settings the app works with. */
    public static ModeSet getModeSetting() {
        return modeSetting;
    }

    /** 0 when the screen follows the system brightness, 1 when the app set it. */
    public static int getLightMode(Activity activity) {
        return activity != null && activity.getWindow().getAttributes().screenBrightness >= 0 ? 1 : 0;
    }

    /** Sets the screen's brightness (0..255), or gives it back to the system for a negative value. */
    public static void applyBrightness(Activity activity, int brightness) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness < 0 || SettingManager.getInstance().isSystemBrightness()
                ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.max(0.04f, Math.min(1f, brightness / 255f));
        activity.getWindow().setAttributes(lp);
    }

    public static void setBrightness(Activity activity, int brightness) {
        applyBrightness(activity, brightness);
    }

    /** Sets the brightness of the current battery level. */
    public static void applyPowerSave(Activity activity) {
        applyBrightness(activity, INSTANCE.getCurrentBrightness());
    }

    public static void applySaving(Activity activity) {
        applyPowerSave(activity);
    }

    /** Gives the screen back to the system's settings. */
    public static void restoreOrigin(Activity activity) {
        applyBrightness(activity, -1);
    }

    public static void onActivityPause(Activity activity) {
        restoreOrigin(activity);
    }

    public int getCurrentMode() {
        return SettingManager.getPowerMode();
    }

    /** Applies the mode: the battery level's brightness when saving, else the user's brightness. */
    public void apply(Activity activity, int mode) {
        if (mode == MODE_POWER_SAVE) {
            adjustBrightness();
            applyPowerSave(activity);
        } else {
            applyBrightness(activity, SettingManager.getInstance().getBrightness());
        }
    }

    /** Reads the battery and picks the level: 0 above half, 1 down to a fifth, 3 below. */
    public void adjustBrightness() {
        int percent = 100;
        Intent battery = ApplicationInit.appContext.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            if (level >= 0 && scale > 0) {
                percent = level * 100 / scale;
            }
        }
        if (lowPower || percent < 20) {
            powerLevel = 3;
        } else if (percent <= 50) {
            powerLevel = 1;
        } else {
            powerLevel = 0;
        }
    }

    public void refresh() {
        adjustBrightness();
    }

    /** Reads the battery again before the light is set. */
    public void resetScreenLight() {
        adjustBrightness();
    }

    /** Sets the light of the battery level on the screen. */
    public void applyScreenLight(Activity activity) {
        applyPowerSave(activity);
    }

    public int getPowerLevel() {
        return powerLevel;
    }

    /** The battery ran low: the lowest level holds until it is charged again. */
    public void enterLowPower() {
        lowPower = true;
        powerLevel = 3;
    }

    public void exitLowPower() {
        if (lowPower) {
            lowPower = false;
            adjustBrightness();
        }
    }

    public void startLowPower() {
        enterLowPower();
    }

    public void stopLowPower() {
        exitLowPower();
    }

    private int getCurrentBrightness() {
        switch (powerLevel) {
            case 1:
                return levelOneBrightness;
            case 3:
                return levelThreeBrightness;
            default:
                return defaultBrightness;
        }
    }

    public int getDefaultBrightness() {
        return defaultBrightness;
    }

    public void setDefaultBrightness(int brightness) {
        defaultBrightness = brightness;
    }

    public int getLevelOneBrightness() {
        return levelOneBrightness;
    }

    public void setLevelOneBrightness(int brightness) {
        levelOneBrightness = brightness;
    }

    public int getLevelThreeBrightness() {
        return levelThreeBrightness;
    }

    public void setLevelThreeBrightness(int brightness) {
        levelThreeBrightness = brightness;
    }

    public void save() {
        prefs().edit().putInt("default", defaultBrightness).putInt("level_one", levelOneBrightness)
                .putInt("level_three", levelThreeBrightness).apply();
    }
}
