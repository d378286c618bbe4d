package com.qd.smreader.zone.account;

import android.content.DialogInterface;

/**
 * Network error dialog: gives up the retry (no result is set).
 */
class ShowResultCancelClickListener implements DialogInterface.OnClickListener {
    final ShowResultActivity activity;

    ShowResultCancelClickListener(ShowResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.finish();
    }
}
