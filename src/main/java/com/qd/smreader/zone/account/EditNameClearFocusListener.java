/*
 * On click, hides the soft input for nameInput and then clears that field's focus.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class EditNameClearFocusListener implements View.OnClickListener {

    final EditNameActivity activity;

    EditNameClearFocusListener(EditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DisplayUtil.hideSoftInput(activity.nameInput);
        activity.nameInput.clearFocus();
    }

}
