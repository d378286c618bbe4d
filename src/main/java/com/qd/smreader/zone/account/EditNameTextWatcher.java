/*
 * After each edit of nameInput, limits its text to 18 characters with a toast, then enables
 * confirmButton only if isNicknameChanged reports a change.
 */
package com.qd.smreader.zone.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;

final class EditNameTextWatcher implements TextWatcher {

    final EditNameActivity activity;

    EditNameTextWatcher(EditNameActivity activity) {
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
        // For example, 20 characters are cut to the first 18 and the cursor is set to 18. setText
        // runs this watcher again, which then sees 18 characters and skips the cut.
        if (editable.length() > 18) {
            ToastUtil.show(R.string.usergrade_edit_limit_alert, 300);
            CharSequence sequence = editable.subSequence(0, 18);
            activity.nameInput.setText(sequence);
            activity.nameInput.setSelection(sequence.length());
        }

        if (activity.isNicknameChanged()) {
            activity.confirmButton.setEnabled(true);
        } else {
            activity.confirmButton.setEnabled(false);
        }
    }

}
