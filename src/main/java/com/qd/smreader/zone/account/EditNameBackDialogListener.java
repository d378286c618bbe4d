/*
 * Handles a dialog button by dismissing the dialog and then leaving editing through exitEdit,
 * whichever button was pressed.
 */
package com.qd.smreader.zone.account;

import android.content.DialogInterface;

final class EditNameBackDialogListener implements DialogInterface.OnClickListener {

    final EditNameActivity activity;

    EditNameBackDialogListener(EditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.exitEdit();
    }

}
