/*
 * Handles a login result for the login helper by first posting the helper's hide-wait task and
 * then branching on the result's type. A successful LoginResponse copies the account fields into
 * the UserInfo singleton, saves the helper's name and password through PreferenceUtil, and reports
 * success to the helper's listener. A failed LoginResponse, an ErrorResponse or any other object
 * shows a toast and reports failure. A null result only shows the generic toast.
 */
package com.elvedor.android.app;

import com.elvedor.android.protocol.ErrorResponse;
import com.elvedor.android.protocol.LoginResponse;
import com.elvedor.android.protocol.listener.LoginResponseListener;
import com.elvedor.android.util.PreferenceUtil;
import com.elvedor.android.util.ToastUtil;
import com.qd.smreader.R;

class LoginResultCallback implements LoginResponseListener {
    final i91PayLoginHelper helper;

    LoginResultCallback(i91PayLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLoginInfo(Object result) {
        // Hiding the wait cursor is posted to the helper's handler rather than called directly, so
        // it runs on that handler's thread.
        i91PayLoginHelper.getHandler().post(helper.hideWaitTask);
        // A null result returns after the generic toast, and unlike the other failures it makes no
        // onLoginFailed call.
        if (result == null) {
            ToastUtil.show(R.dimen.chk_label_push_shelf_padding_left);
            return;
        }
        if (result instanceof LoginResponse) {
            LoginResponse login = (LoginResponse) result;
            if (login.result) {
                // The numeric user id is stored in its string form, and the user name comes from
                // the helper, not from the response.
                UserInfo.getInstance().mUserID = String.valueOf(login.userId);
                UserInfo.getInstance().mUserName = helper.userName;
                UserInfo.getInstance().mLoginToken = login.loginToken;
                UserInfo.getInstance().mCurrentVipLevel = login.vipLevel;
                UserInfo.getInstance().mAccountTotalMoney = login.accountTotalMoney;
                UserInfo.getInstance().mAvoidPasswordStatus = login.avoidPasswordStatus;
                UserInfo.getInstance().mAvoidPasswordMoney = login.avoidPasswordMoney;
                UserInfo.getInstance().mPayPasswordStatus = login.payPasswordStatus;
                UserInfo.getInstance().mOpenAccountStatus = login.openAccountStatus;
                // Credentials are persisted only after a successful login, using the values the
                // helper sent.
                PreferenceUtil.save("userName", helper.userName);
                PreferenceUtil.save("password", helper.password);
                if (helper.loginListener != null) {
                    helper.loginListener.onLoginSuccess();
                }
            } else {
                ToastUtil.show(login.errorMsg);
                if (helper.loginListener != null) {
                    helper.loginListener.onLoginFailed();
                }
            }
            return;
        }
        if (result instanceof ErrorResponse) {
            ErrorResponse err = (ErrorResponse) result;
            ToastUtil.show(err.errorMsg);
        } else {
            ToastUtil.show(R.dimen.chk_label_push_shelf_padding_left);
        }
        if (helper.loginListener != null) {
            helper.loginListener.onLoginFailed();
        }
    }
}
