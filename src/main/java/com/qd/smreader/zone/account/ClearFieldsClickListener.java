/*
 * Click handler for ChangeAccountActivity that hides the keyboard and clears focus on the phone
 * and password inputs, one field after the other, so neither field keeps editing.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class ClearFieldsClickListener implements View.OnClickListener {
    final ChangeAccountActivity activity;

    ClearFieldsClickListener(ChangeAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The phone input is handled before the password input, and each field has its keyboard
        // hidden before its focus is cleared.
        DisplayUtil.hideKeyboard(this.activity.phoneInput);
        this.activity.phoneInput.clearFocus();
        DisplayUtil.hideKeyboard(this.activity.passwordInput);
        this.activity.passwordInput.clearFocus();
    }
}
