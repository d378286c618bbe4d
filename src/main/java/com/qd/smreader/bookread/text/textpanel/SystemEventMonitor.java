/*
 * Registers one receiver for clock ticks, time and time-zone changes, and battery changes, and
 * forwards each event to the listener through TimeBatteryReceiver. register and unregister check
 * the registered flag, so repeated calls do nothing and the two calls must be balanced.
 */
package com.qd.smreader.bookread.text.textpanel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * 监视系统事件
 */
public final class SystemEventMonitor {
    private boolean     registered;
    private Context     context;
    /**
     * TimeBatteryReceiver reads this field directly; when it is null, events are dropped.
     */
    TimeBatteryListener listener;

    public SystemEventMonitor(Context context) {
        this.context = context;
        registered = false;
    }

    public final void setListener(TimeBatteryListener listener) {
        this.listener = listener;
    }

    /** 时间变更、电池电量变更接收器 */
    private BroadcastReceiver receiver = new TimeBatteryReceiver(this);

    public final void register() {
        if (registered) {
            return;
        }
        registered = true;
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_TIME_TICK);
        ifilter.addAction(Intent.ACTION_TIME_CHANGED);
        ifilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        ifilter.setPriority(1000);
        // new Handler() binds to the calling thread's Looper, so broadcasts are delivered on the
        // thread that called register, and that thread must have a Looper.
        context.registerReceiver(receiver, ifilter, null, new Handler());
    }

    public final void unregister() {
        if (!registered) {
            return;
        }

        registered = false;
        // The flag check keeps unregisterReceiver from being called for a receiver that is not
        // registered, which Android rejects with an exception.
        context.unregisterReceiver(receiver);
    }
}
