/*
 * Dispatches invite-code screen clicks by view id and logs a statistics event with id 50908 for
 * each action except back. The hint opens the invite-code help page, btn_next submits the entered
 * code, and bind_tip closes this screen and starts InputPhoneNumberActivity instead.
 */
package com.qd.smreader.zone.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qd.smreader.AppConstants;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.util.DisplayUtil;

final class InputInviteNumberClickListener implements View.OnClickListener {

    final InputInviteNumberActivity activity;

    InputInviteNumberClickListener(InputInviteNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back only hides the keyboard here and does not finish the activity.
            case R.id.common_back:
                activity.hideKeyboard();
                break;

            case R.id.hint:
                StatisticsHelper.onEvent(activity.hostActivity, 50908, "什么是邀请码？");
                DisplayUtil.openPage(activity.hostActivity, AppConstants.INVITE_CODE_HELP);
                break;

            case R.id.btn_next:
                DisplayUtil.hideSoftInput(v);
                // A missing field or empty text sends nothing and logs no event.
                if (activity.inviteCodeInput != null && !TextUtils.isEmpty(activity.inviteCodeInput.getText())) {
                    StatisticsHelper.onEvent(activity.hostActivity, 50908, "输入邀请码—下一步");
                    activity.sendInviteCode(activity.inviteCodeInput.getText().toString());
                }
                break;

            case R.id.bind_tip:
                StatisticsHelper.onEvent(activity.hostActivity, 50908, "无邀请码，绑定手机号");
                activity.finish();
                Intent intent = new Intent(activity, InputPhoneNumberActivity.class);
                // The phone-binding screen gets checktype 1 and bindLocationId 1004 as string
                // extras.
                intent.putExtra("checktype", "1");
                intent.putExtra("bindLocationId", "1004");
                activity.startActivity(intent);
                break;

        }
    }

}
