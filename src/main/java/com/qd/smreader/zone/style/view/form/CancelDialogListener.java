package com.qd.smreader.zone.style.view.form;

import android.content.DialogInterface;

/**
 * The cancel button only closes the comment's action dialog.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
    final StyleCommentFormView owner;

    CancelDialogListener(StyleCommentFormView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
