/*
 * Whatever button is pressed, this dismisses the dialog first and then asks the activity to hide
 * the keyboard and schedule its exit.
 */
package com.qd.smreader.zone.account;

import android.content.DialogInterface;

/**
 * 对话框按钮回调
 */
final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    private final CheckPhoneNumberActivity activity;

    ConfirmDialogClickListener(CheckPhoneNumberActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        activity.hideKeyboardAndScheduleExit();
    }
}
