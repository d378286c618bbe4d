package com.qd.smreader.mission.exchange;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the submit button once both the account and the amount are filled in.
 */
final class InputWatcher implements TextWatcher {
    final ExchangeCashActivity activity;

    InputWatcher(ExchangeCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateSubmitState();
    }
}
