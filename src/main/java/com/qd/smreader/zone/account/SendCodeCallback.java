/*
 * Handles the server reply to a verification-code send for CheckPhoneNumberActivity. Every path
 * hides the waiting indicator. A reply with sendState 0 or more goes to applySendState with its
 * next send time and message. A null reply or a negative sendState is reported as the weak-network
 * toast.
 */
package com.qd.smreader.zone.account;

import com.qd.netprotocol.SendVerificationCodeData;
import com.qd.smreader.R;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

/**
 * CheckPhoneNumberActivity - 发送验证码结果回调
 */
final class SendCodeCallback implements ResultListener {

    private final CheckPhoneNumberActivity activity;

    SendCodeCallback(CheckPhoneNumberActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onPulled(int requestCode, Object data, RequestParams params) {

        SendVerificationCodeData result = (SendVerificationCodeData) data;
        activity.hideWaiting();
        // Example: sendState 0 is applied, while sendState -1 is handled as an error.
        if (result != null && result.sendState >= 0) {
            activity.applySendState(result.sendState, result.nextSendTime, result.message);
        } else {
            onError(requestCode, 0, params);
        }
    }

    @Override
    public final void onError(int requestCode, int errorCode, RequestParams params) {

        activity.hideWaiting();
        CheckPhoneNumberActivity.showToast(activity, activity.getString(R.string.verification_code_net_weak));
    }
}
