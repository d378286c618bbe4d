package com.qd.smreader.zone.account;

import android.content.DialogInterface;

/**
 * Notice dialog: closes it.
 */
final class ShowResultHumoralListener implements DialogInterface.OnClickListener {
    final ShowResultActivity activity;

    ShowResultHumoralListener(ShowResultActivity activity) {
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
