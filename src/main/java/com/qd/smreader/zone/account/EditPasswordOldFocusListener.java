/*
 * Shows the soft input while this field or newPwdInput has focus and hides it otherwise, and skips
 * every change while imeShown is set.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class EditPasswordOldFocusListener implements View.OnFocusChangeListener {

    final EditPasswordActivity activity;

    EditPasswordOldFocusListener(EditPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (activity.imeShown) {
            return;
        }
        if (hasFocus || activity.newPwdInput.hasFocus()) {
            DisplayUtil.showSoftInput(view);
            // Showing the input from this listener sets oldPwdFocusNext to true.
            activity.oldPwdFocusNext = true;
        } else {
            DisplayUtil.hideSoftInput(view);
        }
    }

}
