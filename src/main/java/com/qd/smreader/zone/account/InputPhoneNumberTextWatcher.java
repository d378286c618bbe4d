package com.qd.smreader.zone.account;

import android.text.Editable;
import android.text.TextWatcher;

final class InputPhoneNumberTextWatcher implements TextWatcher {
    final InputPhoneNumberActivity activity;

    InputPhoneNumberTextWatcher(InputPhoneNumberActivity activity) {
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
        // A mobile number has 11 digits.
        activity.nextButton.setEnabled(s != null && s.toString().trim().length() == 11);
    }
}
