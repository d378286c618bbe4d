package com.elvedor.android.app;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneCodeWatcher implements TextWatcher {
    final PhoneRegisterActivity activity;

    PhoneCodeWatcher(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.verifyCodeInput != null) {
            // Register is enabled once both trimmed fields are non-empty. Phone length is not
            // checked here, and phoneInput must be non-null.
            if (activity.phoneInput.getText().toString().trim().length() > 0 && activity.verifyCodeInput.getText().toString().trim().length() > 0) {
                activity.registerButton.setEnabled(true);
                return;
            }
            activity.registerButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
