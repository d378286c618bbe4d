package com.qd.smreader.zone.account;

import android.content.Intent;

import com.qd.netprotocol.SendVerificationCodeData;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

/**
 * The code was sent: the next step (CheckPhoneNumberActivity) opens. A negative send state is
 * the server's refusal (-1 number already bound, -2 a message).
 */
final class InputPhoneNumberSendCallback implements ResultListener {
    final InputPhoneNumberActivity activity;

    InputPhoneNumberSendCallback(InputPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPulled(int requestCode, Object data, RequestParams params) {
        activity.hideWaiting();
        SendVerificationCodeData result = (SendVerificationCodeData) data;
        if (result == null) {
            onError(requestCode, 0, params);
        } else if (result.sendState < 0) {
            InputPhoneNumberActivity.handleSendResult(activity, result.sendState, result.message);
        } else {
            Intent intent = new Intent(activity, CheckPhoneNumberActivity.class);
            intent.putExtra("inviteNumber", activity.inviteNumber);
            intent.putExtra("sourceID", activity.sourceId);
            intent.putExtra("phoneNumber", activity.phoneInput.getText().toString().trim());
            intent.putExtra("checktype", activity.checkType);
            intent.putExtra("bindLocationId", activity.bindLocationId);
            intent.putExtra("nextSendTime", result.nextSendTime);
            intent.putExtra("sendState", result.sendState);
            intent.putExtra("message", result.message);
            intent.putExtra("maxStep", activity.maxStep);
            intent.putExtra("curStep", activity.curStep + 1);
            intent.putExtra("startStep", activity.startStep);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onError(int requestCode, int errorCode, RequestParams params) {
        activity.hideWaiting();
        ToastUtil.show(R.string.verification_code_net_weak);
    }
}
