/*
 * Closes the dialog on any button press and does nothing else. The stored activity reference is
 * never read.
 */
package com.qd.smreader.zone.account;

import android.content.DialogInterface;

/**
 * 对话框按钮回调
 */
final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    private final CheckPhoneNumberActivity activity;

    DismissDialogClickListener(CheckPhoneNumberActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
