package com.elvedor.android.app;

import com.elvedor.android.protocol.RechargeResponse;
import com.elvedor.android.protocol.callback.LoginCallbackListener;

class LoadingLoginListener implements LoginCallbackListener {
    final LoadingActivity activity;

    LoadingLoginListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // A null result counts as a failed login and ends the screen logged out.
        if (result == null) {
            activity.finishWithLogout();
            return;
        }

        // A non-null result of any other type is ignored and leaves the activity open.
        if (result instanceof RechargeResponse) {
            RechargeResponse response = (RechargeResponse) result;
            if (response.result) {
                // The name comes from the activity, not from the response.
                saveLogin(response, activity.userName);
                // The screen closes logged in only after every UserInfo field is filled.
                activity.finishWithLogin();
            } else {
                activity.finishWithLogout();
            }
        }
    }

    /** Takes the logged-in user of the answer into UserInfo; the user id is stored as a string. */
    static void saveLogin(RechargeResponse response, String userName) {
        UserInfo.getInstance().mUserID = String.valueOf(response.userId);
        UserInfo.getInstance().mUserName = userName;
        UserInfo.getInstance().mLoginToken = response.loginToken;
        UserInfo.getInstance().mCurrentVipLevel = response.vipLevel;
        UserInfo.getInstance().mAccountTotalMoney = response.accountTotalMoney;
        UserInfo.getInstance().mAvoidPasswordStatus = response.avoidPasswordStatus;
        UserInfo.getInstance().mAvoidPasswordMoney = response.avoidPasswordMoney;
        UserInfo.getInstance().mPayPasswordStatus = response.payPasswordStatus;
        UserInfo.getInstance().mOpenAccountStatus = response.openAccountStatus;
    }
}
