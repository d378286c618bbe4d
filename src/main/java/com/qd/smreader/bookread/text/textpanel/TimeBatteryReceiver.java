/*
 * Broadcast receiver that turns the monitor's system intents into listener calls. Any of the three
 * time actions becomes onTimeTick, and a battery change becomes onBatteryChanged with level
 * divided by scale.
 */
package com.qd.smreader.bookread.text.textpanel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.text.TextUtils;

final class TimeBatteryReceiver extends BroadcastReceiver {
    /** 所属的监视器 */
    final SystemEventMonitor owner;

    /**
     * @param systemevent  所属的监视器
     */
    TimeBatteryReceiver(SystemEventMonitor systemevent) {
        super();
        this.owner = systemevent;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents that have no action are ignored.
        if (!TextUtils.isEmpty(action)) {
            if (action.equals(Intent.ACTION_TIME_TICK) || action.equals(Intent.ACTION_TIME_CHANGED)
                    || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                // The listener is read when each broadcast arrives, so a setListener call takes
                // effect from the next broadcast.
                if (owner.listener != null) {
                    owner.listener.onTimeTick();
                }
            } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Missing extras default to level 0 and scale 100, which gives 0. Level 45 out of
                // scale 100 gives 0.45.
                float ratio = (float) level / ((float) scale * 1.0f);
                if (owner.listener != null) {
                    owner.listener.onBatteryChanged(ratio);
                }
            }
        }
    }
}
