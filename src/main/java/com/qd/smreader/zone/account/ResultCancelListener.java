package com.qd.smreader.zone.account;

import android.content.DialogInterface;

final class ResultCancelListener implements DialogInterface.OnCancelListener {
    final ShowResultActivity activity;

    ResultCancelListener(ShowResultActivity a) {
        this.activity = a;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        this.activity.finish();
    }
}
