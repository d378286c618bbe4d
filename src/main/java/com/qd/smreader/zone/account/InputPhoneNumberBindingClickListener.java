package com.qd.smreader.zone.account;

import android.view.View;

final class InputPhoneNumberBindingClickListener implements View.OnClickListener {
    final InputPhoneNumberActivity activity;

    InputPhoneNumberBindingClickListener(InputPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Closes the "number already bound" notice; the number can then be changed.
        if (activity.popupDialog != null) {
            activity.popupDialog.dismiss();
        }
    }
}
