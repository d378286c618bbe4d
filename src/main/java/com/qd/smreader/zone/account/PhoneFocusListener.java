/*
 * Focus listener for the phone field that mirrors the password listener. While focusLocked is
 * clear, it shows the keyboard and sets phoneFocused when either input holds focus.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class PhoneFocusListener implements View.OnFocusChangeListener {
    final ChangeAccountActivity activity;

    PhoneFocusListener(ChangeAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!this.activity.focusLocked) {
            // The keyboard stays open if the phone field gains focus or the password field already
            // holds it. Only when neither holds focus is it hidden.
            if (hasFocus || this.activity.passwordInput.hasFocus()) {
                DisplayUtil.showKeyboard(v);
                this.activity.phoneFocused = true;
                return;
            }
            DisplayUtil.hideKeyboard(v);
        }
    }
}
