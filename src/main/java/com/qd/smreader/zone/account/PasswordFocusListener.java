/*
 * Focus listener for the password field. While the activity's focusLocked flag is clear, it keeps
 * the keyboard open as focus moves between the two inputs and records that the phone field is not
 * the focused one.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    final ChangeAccountActivity activity;

    PasswordFocusListener(ChangeAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!this.activity.focusLocked) {
            // The keyboard stays open if the password field gains focus or the phone field already
            // holds it. Only when neither holds focus is the keyboard hidden.
            if (hasFocus || this.activity.phoneInput.hasFocus()) {
                DisplayUtil.showKeyboard(v);
                this.activity.phoneFocused = false;
                return;
            }
            DisplayUtil.hideKeyboard(v);
        }
    }
}
