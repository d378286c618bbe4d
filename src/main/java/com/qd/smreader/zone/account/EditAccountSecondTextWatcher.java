/*
 * After each edit of pwdInput, trims its text to 12 characters with a toast, then enables
 * completeButton exactly when the activity reports valid input.
 */
package com.qd.smreader.zone.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;

final class EditAccountSecondTextWatcher implements TextWatcher {

    final EditAccountActivity activity;

    EditAccountSecondTextWatcher(EditAccountActivity activity) {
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
        Editable editable = activity.pwdInput.getText();
        // For example, 15 typed characters become the first 12, with the cursor at 12. The setText
        // call runs this watcher again, which then finds 12 characters and leaves the text alone.
        if (editable.length() > 12) {
            ToastUtil.show(R.string.session_message_password_limit_alert, 300);
            CharSequence sequence = editable.subSequence(0, 12);
            activity.pwdInput.setText(sequence);
            activity.pwdInput.setSelection(sequence.length());
        }

        if (activity.isInputValid()) {
            activity.completeButton.setEnabled(true);
        } else {
            activity.completeButton.setEnabled(false);
        }
    }

}
