/*
 * Builds and shows a simple dialog from a result message, but only when getMessage equals "12";
 * any other value does nothing. The message's image value becomes the title, its button value the
 * body text and its balance value the confirm label, each applied only when present. The cancel
 * button is hidden and the close button shown, and ResultDialogListener handles the clicks.
 */
package com.qd.smreader.common;

import android.app.Activity;
import android.text.TextUtils;

import com.qd.smreader.common.widget.dialog.SimpleDialog;

final class ResultDialogRunnable implements Runnable {
    private final ResultMessage message;
    private final Activity activity;

    ResultDialogRunnable(ResultMessage message, Activity activity) {
        this.message = message;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // getMessage must not return null, since equals is called on it.
        if (this.message.getMessage().equals("12")) {
            SimpleDialog simpleDialog = new SimpleDialog(this.activity);
            simpleDialog.show();
            if (!TextUtils.isEmpty(this.message.getImage())) {
                simpleDialog.setTitleText(this.message.getImage());
                simpleDialog.setSeparatorVisible(true);
            }
            if (!TextUtils.isEmpty(this.message.getButton())) {
                simpleDialog.setMessageText(this.message.getButton());
            }
            // The confirm button stays when either balance or note is non-empty; with only a note
            // present, the confirm label is set from the empty balance.
            if (TextUtils.isEmpty(this.message.getBalance()) && TextUtils.isEmpty(this.message.getNote())) {
                simpleDialog.hideConfirmButton();
            } else {
                simpleDialog.setConfirmText(this.message.getBalance());
            }
            simpleDialog.hideCancelButton();
            simpleDialog.showCloseButton();
            simpleDialog.setCallback(new ResultDialogListener(this, this.message, this.activity, simpleDialog));
        }
    }
}
