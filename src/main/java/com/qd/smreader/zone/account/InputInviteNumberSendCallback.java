package com.qd.smreader.zone.account;

import android.content.Intent;
import android.text.TextUtils;

import com.qd.netprotocol.BaseNdData;
import com.qd.netprotocol.SendInviteBackData;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

/**
 * The invite code was accepted: the phone number step opens, carrying the code.
 */
final class InputInviteNumberSendCallback implements ResultListener {
    final InputInviteNumberActivity activity;
    private final String inviteCode;

    InputInviteNumberSendCallback(InputInviteNumberActivity activity, String inviteCode) {
        this.activity = activity;
        this.inviteCode = inviteCode;
    }

    @Override
    public final void onPulled(int requestCode, Object data, RequestParams params) {
        activity.hideWaiting();
        SendInviteBackData result = (SendInviteBackData) data;
        if (result == null) {
            onError(requestCode, 0, params);
        } else if (result.resultState != BaseNdData.RESULT_SUCCSSED) {
            if (TextUtils.isEmpty(result.errMsg)) {
                ToastUtil.show(R.string.verification_code_net_weak);
            } else {
                ToastUtil.show(result.errMsg);
            }
        } else {
            Intent intent = new Intent(activity, InputPhoneNumberActivity.class);
            intent.putExtra("inviteNumber", inviteCode);
            intent.putExtra("sourceID", activity.sourceId);
            intent.putExtra("checktype", activity.checkType);
            intent.putExtra("bindLocationId", "1004");
            intent.putExtra("maxStep", activity.maxStep);
            intent.putExtra("curStep", activity.curStep + 1);
            intent.putExtra("startStep", activity.startStep);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public final void onError(int requestCode, int errorCode, RequestParams params) {
        activity.hideWaiting();
        ToastUtil.show(R.string.verification_code_net_weak);
    }
}
