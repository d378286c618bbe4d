/*
 * Handles battery broadcasts for a BaseActivity: a level below 20 enters low-power mode and shows
 * a toast, at most once per activity as tracked by batteryRemain; any other level exits low-power
 * mode.
 */
package com.qd.smreader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.qd.smreader.common.view.TextToast;
import com.qd.smreader.setting.power.SavePower;

final class BatteryReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    BatteryReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context paramContext, Intent paramIntent) {
        // A missing level extra defaults to 0, which counts as low.
        int level = paramIntent.getIntExtra("level", 0);
        if (level < 20) {
            // batteryRemain acts as a latch: at 0 it is raised to 1, so later low readings skip
            // both the mode switch and the toast; nothing here lowers it again.
            if (this.activity.batteryRemain == 0) {
                BaseActivity localBaseActivity = this.activity;
                localBaseActivity.batteryRemain = (1 + localBaseActivity.batteryRemain);
                SavePower.getInstance().enterLowPower();
                TextToast
                        .makeText(
                                this.activity,
                                this.activity
                                        .getString(R.string.set_lowPower),
                                Toast.LENGTH_LONG).show();
            }
        } else {
        	// Exceptions from leaving low-power mode are swallowed, so a normal-level broadcast
        	// never throws out of onReceive.
        	try{
        		SavePower.getInstance().exitLowPower();
        	}catch(Exception ex){
        		
        	}
            return;
        }
    }
}
