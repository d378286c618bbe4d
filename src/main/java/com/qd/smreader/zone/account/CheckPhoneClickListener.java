/*
 * Handles clicks on the CheckPhoneNumberActivity verification screen. The two resend controls both
 * call sendCode, with 0 for get_again and 1 for sms_send_tip. Each then disables both controls so
 * neither can be tapped again right away. Back defers to handleBackPress, and next chooses between
 * binding the code and checking the phone.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

/**
 * CheckPhoneNumberActivity - 点击事件回调
 */
final class CheckPhoneClickListener implements View.OnClickListener {

    private final CheckPhoneNumberActivity activity;

    CheckPhoneClickListener(CheckPhoneNumberActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (view.getId()) {
        case R.id.common_back:
            activity.handleBackPress();
            break;
        case R.id.get_again:
            CheckPhoneNumberActivity.sendCode(activity, 0);

            activity.getAgainButton.setEnabled(false);
            activity.smsSendTip.setEnabled(false);
            break;
        case R.id.sms_send_tip:
            CheckPhoneNumberActivity.sendCode(activity, 1);

            activity.getAgainButton.setEnabled(false);
            activity.smsSendTip.setEnabled(false);
            break;
        case R.id.btn_next:
            DisplayUtil.hideKeyboard(view);
            // Binding runs when checkType is "1" or sendStateCode is 3. For example, checkType "0"
            // with sendStateCode 3 still binds, while checkType "0" with sendStateCode 2 runs the
            // phone check.
            if ("1".equals(activity.checkType) || 3 == activity.sendStateCode) {
                // Any exception from binding is logged and dropped, so the click handler does not
                // throw.
                try {
                    CheckPhoneNumberActivity.submitCodeBind(activity);
                } catch (Exception e) {
                    Logger.e(e);
                }
            } else {
                CheckPhoneNumberActivity.submitPhoneCheck(activity);
            }
            break;
        }
    }
}
