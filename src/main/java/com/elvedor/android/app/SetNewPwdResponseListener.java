package com.elvedor.android.app;

import com.elvedor.android.protocol.callback.SetPasswordCallback;
import com.elvedor.android.protocol.response.SetPasswordResponse;
import com.elvedor.android.util.ToastUtil;

class SetNewPwdResponseListener implements SetPasswordCallback {
    final SetNewPwdActivity activity;

    SetNewPwdResponseListener(SetNewPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        if (result instanceof SetPasswordResponse) {
            SetPasswordResponse response = (SetPasswordResponse) result;
            // Code 1 means saved, and other codes show the message. Non-response results must be
            // Integer codes.
            if (1 == response.getCode()) {
                activity.onPasswordSaved();
            } else {
                ToastUtil.showToast(response.message);
            }
        } else {
            activity.showResponseInfo((Integer) result);
        }
    }
}
