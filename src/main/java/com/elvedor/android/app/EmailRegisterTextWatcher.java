package com.elvedor.android.app;

import android.text.Editable;
import android.text.TextWatcher;

class EmailRegisterTextWatcher implements TextWatcher {
    final EmailRegisterActivity activity;

    EmailRegisterTextWatcher(EmailRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateSubmitState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
