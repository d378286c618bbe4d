package com.elvedor.android.app;

import android.app.Dialog;
import android.view.View;

/**
 * Small payments stay on: the toggle goes back and the dialog closes.
 */
class NoteCancelListener implements View.OnClickListener {
    final AccountActivity activity;
    private final Dialog dialog;

    NoteCancelListener(AccountActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.avoidPasswordToggle.setChecked(true);
        dialog.dismiss();
    }
}
