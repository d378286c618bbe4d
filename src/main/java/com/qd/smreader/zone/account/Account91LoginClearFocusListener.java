/*
 * Click handler for Account91LoginActivity that hides the soft keyboard and clears focus on both
 * the account and password inputs, so editing of either field ends.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class Account91LoginClearFocusListener implements View.OnClickListener {
    final Account91LoginActivity activity;

    Account91LoginClearFocusListener(Account91LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each field has its keyboard hidden before its focus is cleared, the account input first
        // and then the password input.
        DisplayUtil.hideKeyboard(this.activity.accountInput);
        this.activity.accountInput.clearFocus();
        DisplayUtil.hideKeyboard(this.activity.passwordInput);
        this.activity.passwordInput.clearFocus();
    }
}
