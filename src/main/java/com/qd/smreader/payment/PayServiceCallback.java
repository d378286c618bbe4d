package com.qd.smreader.payment;

import com.alipay.android.app.IRemoteServiceCallback;

/**
 * The callback handed to the Alipay service while a payment of the payer runs.
 */
final class PayServiceCallback extends IRemoteServiceCallback.Stub {
    final AlipayPayer owner;

    PayServiceCallback(AlipayPayer owner) {
        this.owner = owner;
    }
}
