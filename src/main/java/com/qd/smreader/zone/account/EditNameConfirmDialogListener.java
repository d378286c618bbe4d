/*
 * Confirms a dialog by dismissing it, hiding nameInput's soft input and submitting the nickname,
 * and logs any exception instead of letting it propagate.
 */
package com.qd.smreader.zone.account;

import android.content.DialogInterface;

import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

final class EditNameConfirmDialogListener implements DialogInterface.OnClickListener {

    final EditNameActivity activity;

    EditNameConfirmDialogListener(EditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before the submission, so it is gone even if submitNickname throws.
        dialog.dismiss();
        DisplayUtil.hideSoftInput(activity.nameInput);
        try {
            activity.submitNickname();
        } catch (Exception e) {
            Logger.e(e);
        }
    }

}
