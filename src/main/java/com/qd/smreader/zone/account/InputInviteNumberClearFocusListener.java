package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class InputInviteNumberClearFocusListener implements View.OnClickListener {
    final InputInviteNumberActivity activity;

    InputInviteNumberClearFocusListener(InputInviteNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DisplayUtil.hideSoftInput(activity.inviteCodeInput);
        activity.inviteCodeInput.clearFocus();
    }
}
