package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class InputPhoneNumberClearFocusListener implements View.OnClickListener {
    final InputPhoneNumberActivity activity;

    InputPhoneNumberClearFocusListener(InputPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DisplayUtil.hideSoftInput(activity.phoneInput);
        activity.phoneInput.clearFocus();
    }
}
