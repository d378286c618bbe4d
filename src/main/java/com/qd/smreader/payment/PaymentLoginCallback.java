package com.qd.smreader.payment;

import com.qd.smreader.zone.account.LoginCallback;

/** The user is logged in: the payment goes on. */
final class PaymentLoginCallback implements LoginCallback {
    final PaymentHandler handler;

    PaymentLoginCallback(PaymentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void logined() {
        handler.sendStep(5200);
    }
}
