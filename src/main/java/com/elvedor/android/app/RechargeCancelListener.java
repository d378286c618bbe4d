package com.elvedor.android.app;

import android.app.Dialog;
import android.view.View;

/**
 * Small payments stay off: the toggle goes back and the dialog closes.
 */
class RechargeCancelListener implements View.OnClickListener {
    final AccountActivity activity;
    private final Dialog dialog;

    RechargeCancelListener(AccountActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.avoidPasswordToggle.setChecked(false);
        dialog.dismiss();
    }
}
