/*
 * Shows or hides the soft input as a field's focus changes, and ignores every change while
 * saveInProgress is set.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class EditAccountFocusListener implements View.OnFocusChangeListener {

    final EditAccountActivity activity;

    EditAccountFocusListener(EditAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (activity.saveInProgress) {
            return;
        }
        // The input stays shown if pwdInput still holds focus, and showing it sets nameFocused to
        // true.
        if (hasFocus || activity.pwdInput.hasFocus()) {
            DisplayUtil.showSoftInput(view);
            activity.nameFocused = true;
        } else {
            DisplayUtil.hideSoftInput(view);
        }
    }

}
