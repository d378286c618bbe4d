package com.elvedor.android.app;

import android.text.Editable;
import android.text.TextWatcher;

import com.elvedor.android.util.NetworkUtil;

class PhoneNumberWatcher implements TextWatcher {
    final PhoneRegisterActivity activity;

    PhoneNumberWatcher(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.phoneInput != null) {
            // The trimmed length must be exactly 11 to allow sending a code, so 10 or 12
            // characters disable it.
            int length = activity.phoneInput.getText().toString().trim().length();
            if (length == 11) {
                activity.sendCodeButton.setEnabled(true);
                NetworkUtil.hideSoftInput(activity);
            } else {
                activity.sendCodeButton.setEnabled(false);
                // Any other length also disables register. At 11 the register button is left as it
                // was.
                activity.registerButton.setEnabled(false);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
