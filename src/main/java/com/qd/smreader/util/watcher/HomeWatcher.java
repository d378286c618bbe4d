package com.qd.smreader.util.watcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.qd.smreader.home.HomeStateListener;

/**
 * Listens for the system dialogs being closed by the Home key and tells the listener.
 */
public final class HomeWatcher extends BroadcastReceiver {

    private static final HomeWatcher INSTANCE = new HomeWatcher();

    private Context context;
    private HomeStateListener listener;

    public static HomeWatcher getInstance() {
        return INSTANCE;
    }

    /** Starts watching for the given screen; a second call replaces the first. */
    public synchronized void attach(Context owner, HomeStateListener listener) {
        detach();
        if (owner == null) {
            return;
        }
        this.context = owner.getApplicationContext();
        this.listener = listener;
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public synchronized void detach() {
        if (context != null) {
            try {
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                // registered with an application context that is gone (a new start in the same process)
            }
            context = null;
        }
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason")) && listener != null) {
            listener.onHomePressed();
        }
    }
}
