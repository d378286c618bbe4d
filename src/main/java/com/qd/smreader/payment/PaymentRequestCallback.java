package com.qd.smreader.payment;

import com.qd.smreader.common.ResultMessage;

/** The answer of the pay server goes to the step that handles its code. */
final class PaymentRequestCallback implements PaymentCallback {
    final PaymentHandler handler;

    PaymentRequestCallback(PaymentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onResult(ResultMessage result) {
        handler.dispatchResult(result == null ? new ResultMessage(-9) : result);
    }

    @Override
    public final void onStep(String downloadUrl, String unzipDir, int payType) {
    }
}
