package com.elvedor.android.app;

import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.protocol.callback.VerifyCodeCallback;
import com.elvedor.android.util.ToastUtil;
import com.qd.smreader.R;

class PhoneRegisterCodeResponseListener implements VerifyCodeCallback {
    final PhoneRegisterActivity activity;

    PhoneRegisterCodeResponseListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        activity.hideWaitCursor();
        if (result instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) result;
            if (response.result) {
                // The SMS countdown starts only after the server accepts. A refusal shows the
                // server message instead.
                ToastUtil.showToast(R.dimen.pyh_detail_content_top);
                activity.startSmsCountdown();
            } else {
                ToastUtil.showToast(response.errorMsg);
            }
        } else {
            // Non-response results are Integer codes shown by the activity.
            activity.showResponseInfo((Integer) result);
        }
    }
}
