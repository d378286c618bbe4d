package com.elvedor.android.app;

import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.protocol.callback.EmailRegisterCallback;
import com.elvedor.android.util.ToastUtil;

class EmailRegisterResponseListener implements EmailRegisterCallback {
    final EmailRegisterActivity activity;

    EmailRegisterResponseListener(EmailRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // The cursor is hidden before branching, so it clears on success, on a server refusal and
        // on a local error code.
        EmailRegisterActivity.hideWaitCursor();

        if (result instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) result;
            if (response.result) {
                activity.returnResult();
            } else {
                ToastUtil.showToast(response.errorMsg);
            }
        } else {
            // Any result that is not a response must be an Integer code.
            activity.showResponseInfo((Integer) result);
        }
    }
}
