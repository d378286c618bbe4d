/*
 * Turns power saving on or off for a BaseTabActivity based on the level extra of battery
 * broadcasts. Below a level of 20 it starts low power once, guarded by pendingMode, and at 20 or
 * more it stops it.
 */
package com.qd.smreader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.qd.smreader.common.view.TextToast;
import com.qd.smreader.setting.power.SavePower;

final class TabLowBatteryReceiver extends BroadcastReceiver {
    final BaseTabActivity activity;

    TabLowBatteryReceiver(BaseTabActivity baseTabActivity) {
        this.activity = baseTabActivity;
    }

    public final void onReceive(Context context, Intent intent) {
        // A missing level extra defaults to 0, which counts as low.
        if (intent.getIntExtra("level", 0) < 20) {
            if (this.activity.pendingMode == 0) {
                BaseTabActivity baseTabActivity = this.activity;
                // Raising pendingMode from 0 makes later low readings return at once, so the
                // low-power toast shows only once until pendingMode is 0 again.
                baseTabActivity.pendingMode++;
                SavePower.getInstance().startLowPower();
                TextToast.makeText(this.activity, this.activity.getString(R.string.set_lowPower), Toast.LENGTH_LONG).show();
                return;
            }
            return;
        }
        // Any exception from stopping low power is caught and dropped, so the broadcast finishes
        // quietly.
        try {
            SavePower.getInstance().stopLowPower();
        } catch (Exception e) {
        }
    }
}
