/*
 * Handles the server reply to a phone-binding request for CheckPhoneNumberActivity. Every path
 * first hides the waiting indicator. A non-null reply goes to onBindResult, and when modifyState
 * is true the session is also refreshed. A null reply takes the same path as a network error and
 * shows the weak-network toast.
 */
package com.qd.smreader.zone.account;

import com.qd.netprotocol.BindingPhoneNumberData;
import com.qd.smreader.R;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.home.ShuCheng;

/**
 * CheckPhoneNumberActivity - 绑定手机结果回调
 */
final class BindingPhoneCallback implements ResultListener {

    private final CheckPhoneNumberActivity activity;

    BindingPhoneCallback(CheckPhoneNumberActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onPulled(int requestCode, Object data, RequestParams params) {

        // The cast throws ClassCastException if the listener is given any other reply type.
        BindingPhoneNumberData result = (BindingPhoneNumberData) data;
        activity.hideWaiting();
        if (result != null) {
            activity.onBindResult(result.modifyState, result.giftCoinMessage, result.message, true, result.btnHref,
                    result.btnTitle);
            if (result.modifyState) {
                ShuCheng.refreshSession();
            }
        } else {
            // Error code 0 is passed because a null reply carries no server code.
            onError(requestCode, 0, params);
        }
    }

    @Override
    public final void onError(int requestCode, int errorCode, RequestParams params) {

        activity.hideWaiting();
        CheckPhoneNumberActivity.showToast(activity, activity.getString(R.string.verification_code_net_weak));
    }
}
