package com.elvedor.android.app;

import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.protocol.callback.AccountSettingCallback;
import com.elvedor.android.util.ToastUtil;
import com.qd.smreader.R;

class AccountResponseListener implements AccountSettingCallback {
    final AccountActivity activity;

    AccountResponseListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // On success the toggle shows pendingFlag. On refusal it shows the opposite and the server
        // message appears.
        if (result instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) result;
            if (response.result) {
                activity.avoidPasswordToggle.setChecked(activity.pendingFlag);
                ToastUtil.showToast(R.dimen.i91pay_fontsize_middle_s);
                // UserInfo takes the new amount only after the server accepts the change.
                UserInfo.getInstance().mAvoidPasswordMoney = activity.avoidPasswordMoney;
            } else {
                activity.avoidPasswordToggle.setChecked(!activity.pendingFlag);
                ToastUtil.showToast(response.errorMsg);
            }

        } else {
            activity.showResponseInfo((Integer) result);
        }
    }
}
