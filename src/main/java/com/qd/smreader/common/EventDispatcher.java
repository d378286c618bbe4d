package com.qd.smreader.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.qd.smreader.ApplicationInit;

/**
 * Tells the app's own receivers of an event: a local broadcast of the event's action with the
 * data as extras.
 */
public final class EventDispatcher {
    public static final EventDispatcher instance = new EventDispatcher();

    private EventDispatcher() {
    }

    public void dispatch(String action, Bundle data) {
        Intent intent = new Intent(action);
        if (data != null) {
            intent.putExtras(data);
        }
        LocalBroadcastManager.getInstance(ApplicationInit.appContext).sendBroadcast(intent);
    }
}
