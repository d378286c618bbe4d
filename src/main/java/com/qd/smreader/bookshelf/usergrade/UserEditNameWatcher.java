/*
 * Watches the nickname field of UserEditActivity. After each edit it cuts the text to at most 10
 * characters, then enables the save button only when isValidInput accepts the name together with
 * the current gender.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.text.Editable;
import android.text.TextWatcher;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;

final class UserEditNameWatcher implements TextWatcher {
    final UserEditActivity activity;

    UserEditNameWatcher(UserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        Editable editText = this.activity.nameEdit.getText();
        // An over-long name, for example 12 characters after a paste, shows a toast and is
        // replaced by its first 10. setText fires this watcher again, which then sees 10
        // characters and skips the cut.
        if (editText.length() > 10) {
            ToastUtil.show(R.string.usergrade_edit_limit_alert, 300);
            CharSequence newText = editText.subSequence(0, 10);
            this.activity.nameEdit.setText(newText);
            // Places the cursor after the last kept character.
            this.activity.nameEdit.setSelection(newText.length());
        }
        if (this.activity.isValidInput(this.activity.nameEdit.getText().toString(), this.activity.gender)) {
            this.activity.saveButton.setEnabled(true);
        } else {
            this.activity.saveButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
