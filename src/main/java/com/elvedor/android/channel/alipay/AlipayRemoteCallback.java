package com.elvedor.android.channel.alipay;

import com.alipay.android.app.IRemoteServiceCallback;

/**
 * The payer's callback registered with the Alipay service for the time of a payment.
 */
class AlipayRemoteCallback extends IRemoteServiceCallback.Stub {
    final AlipayPayer owner;

    AlipayRemoteCallback(AlipayPayer owner) {
        this.owner = owner;
    }
}
