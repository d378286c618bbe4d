/*
 * After any edit of the watched text, sets confirmButton enabled exactly when the activity's
 * isInputValid returns true, and never changes the text itself.
 */
package com.qd.smreader.zone.account;

import android.text.Editable;
import android.text.TextWatcher;

final class EditPasswordTextWatcher implements TextWatcher {

    final EditPasswordActivity activity;

    EditPasswordTextWatcher(EditPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable argument is not read, because validity comes from the activity.
        if (activity.isInputValid()) {
            activity.confirmButton.setEnabled(true);
        } else {
            activity.confirmButton.setEnabled(false);
        }
    }

}
