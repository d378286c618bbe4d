/*
 * Lazily created process-wide singleton that starts, binds, unbinds and stops services by class,
 * building intents and bindings on the application context. Before starting or stopping, it asks
 * ActivityManager whether a service with that class name is running, scanning at most 64 running
 * services. A null context or class throws NullPointerException with a message before anything
 * else happens.
 */
package com.qd.smreader.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.qd.smreader.ApplicationInit;

import java.util.Iterator;
import java.util.List;

public class ServiceController {
    /**
     * volatile lets the double-checked lazy creation in getInstance publish a fully built instance
     * to other threads.
     */
    private static volatile ServiceController instance;
    private ActivityManager activityManager;

    private ServiceController() {
        this.activityManager = (ActivityManager) ApplicationInit.appContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static ServiceController getInstance() {
        if (instance == null) {
            synchronized (ServiceController.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new ServiceController();
                }
            }
        }
        return instance;
    }

    public final boolean stopService(Context context, Class<?> cls) {
        checkArgs(context, cls);
        // Stops only a service reported as running; otherwise the short circuit returns false
        // without calling stopService.
        return isServiceRunning(cls) && context.stopService(new Intent(ApplicationInit.appContext, cls));
    }

    public final boolean startAndBind(Context context, Class<?> cls, ServiceConnection serviceConnection) {
        checkArgs(context, cls);
        checkArgs(context, cls);
        if (!isServiceRunning(cls)) {
            // A service started this way keeps running after the binding is released, until it is
            // stopped.
            context.startService(new Intent(ApplicationInit.appContext, cls));
        }
        // Binding is made on the application context, and unbindAndStop unbinds there with the
        // same connection object.
        return ApplicationInit.appContext.bindService(new Intent(ApplicationInit.appContext, cls), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public final boolean unbindAndStop(Context context, Class<?> cls, ServiceConnection serviceConnection, boolean stop) {
        checkArgs(context, cls);
        ApplicationInit.appContext.unbindService(serviceConnection);
        // Returns false when stop is false; with stop true, the result is that of stopService.
        return stop ? stopService(context, cls) : false;
    }

    private boolean isServiceRunning(Class<?> cls) {
        if (cls == null) {
            throw new NullPointerException("service is null");
        } else if (cls == null) {
            throw new NullPointerException("service is null");
        } else {
            // Only the first 64 running services are scanned, so a match beyond that count reports
            // not running; the match is on the fully qualified class name.
            List<ActivityManager.RunningServiceInfo> runningServices = this.activityManager.getRunningServices(64);
            if (runningServices == null || runningServices.isEmpty()) {
                return false;
            }
            Iterator<ActivityManager.RunningServiceInfo> it = runningServices.iterator();
            while (it.hasNext()) {
                if (it.next().service.getClassName().equals(cls.getName())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Context is checked before the class, so with both null the context message is thrown.
     */
    private static void checkArgs(Context context, Class<?> cls) {
        if (context == null) {
            throw new NullPointerException("Context is null");
        } else if (cls == null) {
            throw new NullPointerException("service is null");
        }
    }
}
