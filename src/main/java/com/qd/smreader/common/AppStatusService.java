/*
 * Keeps a running flag that is true while the service is created, bound or started and false after
 * unbind or destroy, and starts a StatusCheckThread given this service on each start command.
 */
package com.qd.smreader.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AppStatusService extends Service {
    boolean running = true;

    @Override
    public void onCreate() {
        running = true;
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        running = true;
        // Returning null gives binding clients no interface to call.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        // Each start request launches a new thread, so repeated starts leave several running at
        // once.
        new StatusCheckThread(AppStatusService.this).start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        running = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }
}
