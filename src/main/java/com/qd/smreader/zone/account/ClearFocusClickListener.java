/*
 * On any click, hides the keyboard for the activity's code field and clears that field's focus.
 * clearFocus would throw if codeInput were null.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

/**
 * CheckPhoneNumberActivity - 清除焦点事件
 */
final class ClearFocusClickListener implements View.OnClickListener {

    private final CheckPhoneNumberActivity activity;

    ClearFocusClickListener(CheckPhoneNumberActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        DisplayUtil.hideKeyboard(activity.codeInput);
        activity.codeInput.clearFocus();
    }
}
