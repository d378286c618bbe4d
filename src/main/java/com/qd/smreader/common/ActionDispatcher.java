package com.qd.smreader.common;

import android.os.Bundle;

import java.util.HashMap;

/**
 * Hands results between screens: a screen registers a callback under a key before it starts
 * another one, and that one dispatches its result bundle under the same key.
 */
public final class ActionDispatcher {

    private static final ActionDispatcher INSTANCE = new ActionDispatcher();

    private final HashMap<String, ActionCallback> callbacks = new HashMap<String, ActionCallback>();
    private String lastKey;

    public static ActionDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String key, ActionCallback callback) {
        if (key != null && callback != null) {
            callbacks.put(key, callback);
            lastKey = key;
        }
    }

    /** Calls the callback registered under the key; returns its answer, or null. */
    public Object dispatch(String key, Bundle bundle) {
        ActionCallback callback;
        synchronized (this) {
            callback = key != null ? callbacks.get(key) : null;
        }
        return callback != null ? callback.call(bundle) : null;
    }

    /** Calls the callback registered last. */
    public Object onCallback(Bundle bundle) {
        return dispatch(lastKey, bundle);
    }

    public synchronized void remove(String key) {
        if (key != null) {
            callbacks.remove(key);
            if (key.equals(lastKey)) {
                lastKey = null;
            }
        }
    }
}
