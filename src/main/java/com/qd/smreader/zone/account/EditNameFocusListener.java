/*
 * Shows the soft input when the watched view gains focus and hides it when focus leaves. Only this
 * view's own focus decides, and nothing happens while imeShown is set.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class EditNameFocusListener implements View.OnFocusChangeListener {

    final EditNameActivity activity;

    EditNameFocusListener(EditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (activity.imeShown) {
            return;
        }
        if (hasFocus) {
            DisplayUtil.showSoftInput(view);
        } else {
            DisplayUtil.hideSoftInput(view);
        }
    }

}
