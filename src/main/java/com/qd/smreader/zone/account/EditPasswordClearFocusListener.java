/*
 * On click, hides the soft input for the old password field and then the new one, clearing focus
 * from each, old field first.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class EditPasswordClearFocusListener implements View.OnClickListener {

    final EditPasswordActivity activity;

    EditPasswordClearFocusListener(EditPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DisplayUtil.hideSoftInput(activity.oldPwdInput);
        activity.oldPwdInput.clearFocus();

        DisplayUtil.hideSoftInput(activity.newPwdInput);
        activity.newPwdInput.clearFocus();
    }

}
