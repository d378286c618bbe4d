/*
 * Handles the login result after hiding the wait cursor. A successful RechargeResponse copies the
 * user's id, token, VIP level, balance, and password and account statuses into the UserInfo
 * singleton, the request content and the current pay order, then launches the pay channel. A null
 * reply or an unsuccessful RechargeResponse reports a connection failure instead.
 */
package com.elvedor.android.open;

import com.elvedor.android.app.BaseActivity;
import com.elvedor.android.app.PayOrderInfoManager;
import com.elvedor.android.app.UserInfo;
import com.elvedor.android.app.i91PayOrderInfo;
import com.elvedor.android.protocol.callback.LoginCallbackListener;
import com.elvedor.android.protocol.RechargeResponse;

class LoginResultCallback implements LoginCallbackListener {
    @Override
    public void onResult(Object obj) {
        BaseActivity.hideWaitCursor();
        if (obj == null) {

            i91pay.notifyConnectFailed();
        } else {
            if (obj instanceof RechargeResponse) {
                RechargeResponse content = (RechargeResponse) obj;

                if (content.result) {
                    UserInfo.getInstance().mUserID = String.valueOf(content.userId);
                    // The user name here comes from the original request, while the pay order
                    // below takes the name returned by the server.
                    UserInfo.getInstance().mUserName = i91pay.requestContent.UserName;
                    UserInfo.getInstance().mLoginToken = content.loginToken;
                    UserInfo.getInstance().mCurrentVipLevel = content.vipLevel;
                    UserInfo.getInstance().mAccountTotalMoney = content.accountTotalMoney;
                    UserInfo.getInstance().mAvoidPasswordStatus = content.avoidPasswordStatus;
                    UserInfo.getInstance().mAvoidPasswordMoney = content.avoidPasswordMoney;
                    UserInfo.getInstance().mPayPasswordStatus = content.payPasswordStatus;
                    UserInfo.getInstance().mOpenAccountStatus = content.openAccountStatus;

                    i91pay.requestContent.UserID = content.userId;

                    i91PayOrderInfo orderInfo = PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo();
                    orderInfo.UserID = content.userId;
                    orderInfo.UserName = content.userName;
                } else {
                    i91pay.notifyConnectFailed();
                    return;
                }
            }
            // A non-null reply that is not a RechargeResponse skips the user update and still
            // launches the pay channel.
            i91pay.launchPayChannel();
        }
    }
}
