package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class InputInviteNumberFocusListener implements View.OnFocusChangeListener {
    final InputInviteNumberActivity activity;

    InputInviteNumberFocusListener(InputInviteNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // While the screen scrolls up for the keyboard, focus changes leave the keyboard alone.
        if (activity.imeShown) {
            return;
        }
        if (hasFocus) {
            DisplayUtil.showSoftInput(v);
        } else {
            DisplayUtil.hideSoftInput(v);
        }
    }
}
