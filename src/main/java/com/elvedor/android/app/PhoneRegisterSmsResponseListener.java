package com.elvedor.android.app;

import com.elvedor.android.protocol.callback.PhoneCheckCallback;
import com.elvedor.android.protocol.response.PhoneCheckResponse;
import com.elvedor.android.util.ToastUtil;

class PhoneRegisterSmsResponseListener implements PhoneCheckCallback {
    final PhoneRegisterActivity activity;

    PhoneRegisterSmsResponseListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        if (result instanceof PhoneCheckResponse) {
            PhoneCheckResponse response = (PhoneCheckResponse) result;
            // Code 1 triggers requestPhoneCheck, and any other code shows the response message.
            // Other result types must be Integer codes.
            if (1 == response.getCode()) {
                activity.requestPhoneCheck();
            } else {
                ToastUtil.showToast(response.getMessage());
            }
        } else {
            activity.showResponseInfo((Integer) result);
        }
    }
}
