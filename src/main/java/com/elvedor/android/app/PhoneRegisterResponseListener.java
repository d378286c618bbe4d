package com.elvedor.android.app;

import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.protocol.callback.PhoneRegisterCallback;
import com.elvedor.android.util.ToastUtil;

class PhoneRegisterResponseListener implements PhoneRegisterCallback {
    final PhoneRegisterActivity activity;

    PhoneRegisterResponseListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // Cleared before branching, so it disappears on success, on refusal and on a local error
        // code.
        activity.hideWaitCursor();
        if (result instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) result;
            if (response.result) {
                activity.startNextStep();
            } else {
                ToastUtil.showToast(response.errorMsg);
            }
        } else {
            // Any result other than a response must be an Integer code.
            activity.showResponseInfo((Integer) result);
        }
    }
}
