/*
 * Shows the soft keyboard when a view gains focus and hides it when focus is lost. While the
 * activity's waitingForCode flag is true, focus changes leave the keyboard alone.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

/**
 * CheckPhoneNumberActivity - 焦点变换事件回调
 */
final class CheckPhoneFocusListener implements View.OnFocusChangeListener {

    private final CheckPhoneNumberActivity activity;

    CheckPhoneFocusListener(CheckPhoneNumberActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {

        if (!activity.waitingForCode) {
            if (!hasFocus) {
                DisplayUtil.hideKeyboard(v);
            } else {
                DisplayUtil.showKeyboard(v);
            }
        }
    }
}
