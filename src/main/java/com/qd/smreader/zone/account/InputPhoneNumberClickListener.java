package com.qd.smreader.zone.account;

import android.text.TextUtils;
import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;

final class InputPhoneNumberClickListener implements View.OnClickListener {
    final InputPhoneNumberActivity activity;

    InputPhoneNumberClickListener(InputPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.common_back:
            activity.hideKeyboard();
            break;
        case R.id.btn_next:
            DisplayUtil.hideSoftInput(v);
            if (activity.phoneInput != null && !TextUtils.isEmpty(activity.phoneInput.getText())) {
                activity.sendVerificationCode(activity.phoneInput.getText().toString().trim());
            }
            break;
        default:
            break;
        }
    }
}
