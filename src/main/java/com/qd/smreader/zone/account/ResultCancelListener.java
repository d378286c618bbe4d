/*
 * Cancel listener for the dialog of ShowResultActivity; cancelling dismisses the dialog, if there
 * is one, and then finishes the activity.
 */
package com.qd.smreader.zone.account;

import android.content.DialogInterface;

final class ResultCancelListener implements DialogInterface.OnCancelListener {
    final ShowResultActivity activity;

    ResultCancelListener(ShowResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // A null dialog is skipped, but the activity still finishes.
        if (dialog != null) {
            dialog.dismiss();
        }
        this.activity.finish();
    }
}
