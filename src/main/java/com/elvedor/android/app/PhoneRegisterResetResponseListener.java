package com.elvedor.android.app;

import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.protocol.callback.RegisterConfirmCallback;
import com.elvedor.android.util.ToastUtil;

class PhoneRegisterResetResponseListener implements RegisterConfirmCallback {
    final PhoneRegisterActivity activity;

    PhoneRegisterResetResponseListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // Hidden first so every outcome clears the cursor.
        activity.hideWaitCursor();
        if (result instanceof BaseResponse) {
            // Success closes registration. A refusal shows the server message and stays on the
            // screen.
            if (((BaseResponse) result).result) {
                activity.finishWithSuccess();
            } else {
                ToastUtil.showToast(((BaseResponse) result).errorMsg);
            }
        } else {
            activity.showResponseInfo((Integer) result);
        }
    }
}
