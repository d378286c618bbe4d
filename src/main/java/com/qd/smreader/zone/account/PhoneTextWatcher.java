/*
 * Text watcher on the phone field that enables the login button exactly when
 * ChangeAccountActivity.canLogin is true, and rechecks after every edit.
 */
package com.qd.smreader.zone.account;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneTextWatcher implements TextWatcher {
    final ChangeAccountActivity activity;

    PhoneTextWatcher(ChangeAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check runs on each change, so clearing a character can disable the button again; the
        // password watcher applies the same check, so whichever field changes last decides the
        // button state.
        if (this.activity.canLogin()) {
            this.activity.loginButton.setEnabled(true);
        } else {
            this.activity.loginButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
