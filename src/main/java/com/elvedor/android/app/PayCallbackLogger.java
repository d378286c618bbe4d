package com.elvedor.android.app;

import com.elvedor.android.open.i91pay;
import com.elvedor.android.util.ToastUtil;

/**
 * Pay callback that ignores the error code and shows a toast of the pay state prefixed with
 * "callback:", so a state of done shows callback:done.
 */
class PayCallbackLogger implements i91pay.IPayCallback {
    final i91PayPersonalCenterActivity activity;

    PayCallbackLogger(i91PayPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayCallback(int errorCode, String payState) {
        ToastUtil.show("callback:" + payState);
    }
}
