/*
 * Bound service that hands clients its ModeServiceImpl binder and, while running, pings the
 * registered client through ClientUpdateHandler. The first bind starts that loop; stop over binder
 * or onDestroy clears running so the loop ends at its next message.
 */
package com.qd.smreader.setting.settingservice;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class ModeSetService extends Service {

    /**
     * ModeClient Obj
     */
    IModeClient client = null;

    private Handler handler;

    private ActivityManager activityManager;

    boolean running;

    ModeServiceStub binder;

    public ModeSetService() {
        activityManager = null;
        running = false;
        binder = new ModeServiceImpl(this);
        // The no-argument Handler binds to the Looper of the constructing thread.
        handler = new ClientUpdateHandler(this);
    }

    @Override
    public void onStart(Intent intent, int startId) {
    }

    @Override
    public void onDestroy() {
        Log.i("ModeSetService", "destroy");
        running = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("ModeSetService", "start");
        if (activityManager == null) {
            activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        }
        // The running flag keeps later binds from starting a second ping loop.
        if (!running) {
            running = true;
            handler.sendEmptyMessageDelayed(0, 500L);
        }
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i("rebind", "rebind");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("onUnbind", "onUnbind");
        // Returning true asks the system to call onRebind on later binds.
        return true;
    }
}
