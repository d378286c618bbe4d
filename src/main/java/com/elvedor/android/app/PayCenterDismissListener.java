package com.elvedor.android.app;

import android.app.Dialog;
import android.view.View;

class PayCenterDismissListener implements View.OnClickListener {
    final i91PayCenterActivity activity;
    private final Dialog dialog;

    PayCenterDismissListener(i91PayCenterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The recharge flag is reset before the dialog closes, whichever view was clicked.
        activity.resetRechargeFlag();
        dialog.dismiss();
    }
}
