/*
 * Shows or hides the soft input as login fields gain or lose focus, and does nothing while the
 * activity's imeShown flag is set.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class Account91LoginFocusListener implements View.OnFocusChangeListener {

    final Account91LoginActivity activity;

    Account91LoginFocusListener(Account91LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (activity.imeShown) {
            return;
        }
        // The input stays shown if this view gained focus or accountInput still has it, and
        // showing it also sets accountFocused.
        if (hasFocus || activity.accountInput.hasFocus()) {
            DisplayUtil.showSoftInput(view);
            activity.accountFocused = true;
        } else {
            DisplayUtil.hideSoftInput(view);
        }
    }

}
