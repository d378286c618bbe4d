package com.qd.smreader.zone.account;

import android.content.DialogInterface;

/**
 * Notice dialog cancelled: closes the screen with it.
 */
final class ShowResultCancelListener implements DialogInterface.OnCancelListener {
    final ShowResultActivity activity;

    ShowResultCancelListener(ShowResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.finish();
    }
}
