/*
 * Turns power saving on or off for a BaseListActivity based on the level extra of battery
 * broadcasts.
 */
package com.qd.smreader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.qd.smreader.common.view.TextToast;
import com.qd.smreader.setting.power.SavePower;

final class LowBatteryReceiver extends BroadcastReceiver {
    final BaseListActivity activity;

    LowBatteryReceiver(BaseListActivity baseListActivity) {
        this.activity = baseListActivity;
    }

    public final void onReceive(Context context, Intent intent) {
        // A missing level reads as 0 and so counts as low. Below 20, low power starts and a toast
        // shows only while skinVersion is 0. Raising skinVersion keeps later low readings from
        // repeating this.
        if (intent.getIntExtra("level", 0) < 20) {
            if (this.activity.skinVersion == 0) {
                BaseListActivity baseListActivity = this.activity;
                baseListActivity.skinVersion++;
                SavePower.getInstance().startLowPower();
                TextToast.makeText(this.activity, this.activity.getString(R.string.set_lowPower), Toast.LENGTH_LONG).show();
                return;
            }
            return;
        }
        // At a level of 20 or more, low power is stopped on each broadcast. skinVersion is not
        // reset here.
        SavePower.getInstance().stopLowPower();
    }
}
