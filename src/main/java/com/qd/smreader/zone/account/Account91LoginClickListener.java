/*
 * Routes clicks on the login screen to its host activity. The back control calls handleBackPress,
 * and the login button calls login. View ids not listed here are ignored.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;

/**
 * Account91LoginActivity - 点击事件回调
 */
final class Account91LoginClickListener implements View.OnClickListener {

    private final Account91LoginActivity activity;

    Account91LoginClickListener(Account91LoginActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        switch (v.getId()) {
        case R.id.common_back:
            activity.handleBackPress();
            break;
        case R.id.btn_login:
            // Both fields are told to hide the keyboard before login starts, since either one may
            // hold focus.
            DisplayUtil.hideKeyboard(activity.accountInput);
            DisplayUtil.hideKeyboard(activity.passwordInput);
            activity.login();
            break;
        }
    }
}
