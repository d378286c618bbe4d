package com.qd.smreader.zone.account;

import android.content.DialogInterface;

/**
 * "Login failed" dialog: closes it.
 */
final class ShowResultLoginFailListener implements DialogInterface.OnClickListener {
    final ShowResultActivity activity;

    ShowResultLoginFailListener(ShowResultActivity activity) {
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
