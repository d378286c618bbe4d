/*
 * Shows the soft input while this field or oldPwdInput has focus and hides it otherwise, and does
 * nothing while imeShown is set.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class EditPasswordNewFocusListener implements View.OnFocusChangeListener {

    final EditPasswordActivity activity;

    EditPasswordNewFocusListener(EditPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (activity.imeShown) {
            return;
        }
        if (hasFocus || activity.oldPwdInput.hasFocus()) {
            DisplayUtil.showSoftInput(view);
            // Showing the input from this listener resets oldPwdFocusNext to false.
            activity.oldPwdFocusNext = false;
        } else {
            DisplayUtil.hideSoftInput(view);
        }
    }

}
