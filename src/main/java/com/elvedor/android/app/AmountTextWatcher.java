package com.elvedor.android.app;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks the small-payment amount against the configured limit while it is typed.
 */
class AmountTextWatcher implements TextWatcher {
    final AccountActivity activity;

    AmountTextWatcher(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            activity.isValidAmount(s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
