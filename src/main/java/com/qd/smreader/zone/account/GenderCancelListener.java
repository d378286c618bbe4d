package com.qd.smreader.zone.account;

import android.content.DialogInterface;

final class GenderCancelListener implements DialogInterface.OnClickListener {
    final NewUserEditActivity activity;

    GenderCancelListener(NewUserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
