package com.qd.smreader.setting.power;

import android.app.Activity;
import android.content.Intent;

import com.qd.smreader.LoadNightGrayService;

/**
 * The reader's light: the power mode's brightness, and the grey night mask.
 */
public final class PowerController {
    private final Activity activity;

    public PowerController(Activity activity) {
        this.activity = activity;
    }

    /** Sets the light of the power mode on the reader. */
    public void refresh() {
        SavePower power = SavePower.getInstance();
        power.apply(activity, power.getCurrentMode());
    }

    /** Lays the grey night mask over the screen, or takes it away. */
    public void setNightGray(boolean night) {
        Intent intent = new Intent(activity, LoadNightGrayService.class);
        if (night) {
            activity.startService(intent);
        } else {
            activity.stopService(intent);
        }
    }
}
