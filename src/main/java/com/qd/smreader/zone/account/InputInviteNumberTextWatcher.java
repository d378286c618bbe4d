package com.qd.smreader.zone.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class InputInviteNumberTextWatcher implements TextWatcher {
    final InputInviteNumberActivity activity;

    InputInviteNumberTextWatcher(InputInviteNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.nextButton.setEnabled(!TextUtils.isEmpty(s));
    }
}
