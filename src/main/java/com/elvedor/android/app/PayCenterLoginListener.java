package com.elvedor.android.app;

import com.elvedor.android.protocol.RechargeResponse;
import com.elvedor.android.protocol.callback.LoginCallbackListener;

class PayCenterLoginListener implements LoginCallbackListener {
    PayCenterLoginListener() {
    }

    @Override
    public void onResult(Object result) {
        // Hidden first so the cursor clears on every path below.
        BaseActivity.hideWaitCursor();
        if (result == null) {
            i91PayCenterActivity.showConnectFailed();
            return;
        }

        if (result instanceof RechargeResponse) {
            RechargeResponse response = (RechargeResponse) result;
            if (response.result) {
                i91PayOrderInfo payOrderInfo = PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo();
                // This name from the order info is replaced further down by the name in the
                // response.
                LoadingLoginListener.saveLogin(response, payOrderInfo.UserName);
                // The order info and UserInfo both end up with the response's user id and user
                // name.
                payOrderInfo.UserID = response.userId;
                payOrderInfo.UserName = response.userName;
                UserInfo.getInstance().mUserName = response.userName;
                i91PayCenterActivity.onLoginSucceeded();
                return;
            }
            // A refused login shows the same connect-failed message as a null result.
            i91PayCenterActivity.showConnectFailed();
            return;
        }

        // A non-null result that is not a RechargeResponse refreshes the pay center instead.
        if (i91PayCenterActivity.instance != null) {
            i91PayCenterActivity.instance.refreshPayCenter();
        }
    }
}
