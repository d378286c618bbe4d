package com.qd.netprotocol;

import android.app.Activity;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.widget.dialog.GlobalPushDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of the system boxes (server pop-ups) that replies carry. They are shown one at a time:
 * handed to a registered listener (the reader shows them inside its page) or else as a dialog
 * over the top screen.
 */
public final class SystemBoxManager {

    /** A screen that shows system boxes itself. */
    public interface GlobalPushDataListener {
        /** Shows the box; returns false when the screen cannot show it now. */
        boolean onPushData(SystemBoxModel model);
    }

    private static final SystemBoxManager INSTANCE = new SystemBoxManager();

    private final ArrayList<SystemBoxModel> boxes = new ArrayList<SystemBoxModel>();
    private final ArrayList<GlobalPushDataListener> listeners = new ArrayList<GlobalPushDataListener>();
    private boolean showing;

    private SystemBoxManager() {
    }

    public static SystemBoxManager getInstance() {
        return INSTANCE;
    }

    /** Queues the boxes; a box already queued (same ID) is not queued twice. */
    public synchronized void add(List<SystemBoxModel> models) {
        if (models == null) {
            return;
        }
        for (SystemBoxModel model : models) {
            if (model != null && find(model.ID) < 0) {
                boxes.add(model);
            }
        }
    }

    /** Drops a box that was shown or closed. */
    public synchronized void remove(SystemBoxModel model) {
        if (model != null) {
            int index = find(model.ID);
            if (index >= 0) {
                boxes.remove(index);
            }
        }
    }

    /** Shows the first queued box unless one is showing. Call it on the main thread. */
    public void show() {
        SystemBoxModel model;
        GlobalPushDataListener listener;
        synchronized (this) {
            if (showing || boxes.isEmpty()) {
                return;
            }
            model = boxes.get(0);
            listener = listeners.isEmpty() ? null : listeners.get(listeners.size() - 1);
        }
        if (listener != null && listener.onPushData(model)) {
            setShowing(true);
            return;
        }
        BaseActivity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            remove(model);
            setShowing(true);
            GlobalPushDialog dialog = new GlobalPushDialog((Activity) activity, model);
            dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(android.content.DialogInterface d) {
                    setShowing(false);
                }
            });
            dialog.show();
        }
    }

    public synchronized boolean isShowing() {
        return showing;
    }

    public synchronized void setShowing(boolean showing) {
        this.showing = showing;
    }

    public synchronized void addPushDataListener(GlobalPushDataListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removePushDataListener(GlobalPushDataListener listener) {
        listeners.remove(listener);
    }

    private int find(long id) {
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).ID == id) {
                return i;
            }
        }
        return -1;
    }
}
