/*
 * Keeps at most one progress dialog per activity in a process-wide singleton. showProgress reuses
 * the activity's stored dialog and changes its message, or creates and stores a new one.
 * dismissProgress closes and forgets it. Nothing happens for a null activity in showProgress, or
 * in dismissProgress when no dialog is stored.
 */
package com.qd.smreader.share;

import android.app.Activity;
import android.app.ProgressDialog;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class ProgressDialogHelper {
    private static ProgressDialogHelper instance = null;
    /**
     * Weak keys and weakly held dialogs, so the map keeps neither the activity nor its dialog
     * alive.
     */
    private WeakHashMap<Activity, WeakReference<ProgressDialog>> dialogs = new WeakHashMap<>();

    public static ProgressDialogHelper getInstance() {
        if (instance == null) {
            synchronized (ProgressDialogHelper.class) {
                if (instance == null) {
                    instance = new ProgressDialogHelper();
                }
            }
        }
        return instance;
    }

    public final void showProgress(Activity activity, String str) {
        if (activity != null) {
            synchronized (activity) {
                ProgressDialog dialog = dialogOf(activity);
                if (dialog != null) {
                    dialog.setMessage(str);
                    dialog.show();
                    return;
                }
                // The new dialog is indeterminate and cannot be cancelled by the user, so it stays
                // up until dismissProgress.
                dialog = ProgressDialog.show(activity, "", str, true, false);
                dialogs.put(activity, new WeakReference<>(dialog));
            }
        }
    }

    public final void dismissProgress(Activity activity) {
        ProgressDialog dialog = dialogOf(activity);
        if (dialog != null) {
            dialog.dismiss();
            dialogs.remove(activity);
        }
    }

    /** The activity's dialog, or null when none is stored or it was collected. */
    private ProgressDialog dialogOf(Activity activity) {
        WeakReference<ProgressDialog> ref = dialogs.get(activity);
        return ref == null ? null : ref.get();
    }
}
