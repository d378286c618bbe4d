/*
 * After each edit of newPwdInput, cuts its text to 12 characters with a toast, then enables
 * confirmButton exactly when the activity reports valid input.
 */
package com.qd.smreader.zone.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;

final class EditPasswordNewTextWatcher implements TextWatcher {

    final EditPasswordActivity activity;

    EditPasswordNewTextWatcher(EditPasswordActivity activity) {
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
        Editable editable = activity.newPwdInput.getText();
        // For example, 14 characters keep the first 12, with the cursor at 12. The setText call
        // runs this watcher again, which now finds 12 characters and changes nothing.
        if (editable.length() > 12) {
            ToastUtil.show(R.string.session_message_password_limit_alert, 300);
            CharSequence sequence = editable.subSequence(0, 12);
            activity.newPwdInput.setText(sequence);
            activity.newPwdInput.setSelection(sequence.length());
        }

        if (activity.isInputValid()) {
            activity.confirmButton.setEnabled(true);
        } else {
            activity.confirmButton.setEnabled(false);
        }
    }

}
