/*
 * After each edit of nameInput, cuts its text to 10 characters with a toast, then enables
 * completeButton only when the activity reports valid input.
 */
package com.qd.smreader.zone.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;

final class EditAccountFirstTextWatcher implements TextWatcher {

    final EditAccountActivity activity;

    EditAccountFirstTextWatcher(EditAccountActivity activity) {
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
        Editable editable = activity.nameInput.getText();
        // For example, pasting 13 characters keeps the first 10 and puts the cursor at index 10,
        // the end. setText runs this watcher again, but that second pass sees 10 characters and
        // skips the cut.
        if (editable.length() > 10) {
            ToastUtil.show(R.string.usergrade_edit_limit_alert, 300);
            CharSequence sequence = editable.subSequence(0, 10);
            activity.nameInput.setText(sequence);
            activity.nameInput.setSelection(sequence.length());
        }

        if (activity.isInputValid()) {
            activity.completeButton.setEnabled(true);
        } else {
            activity.completeButton.setEnabled(false);
        }
    }

}
