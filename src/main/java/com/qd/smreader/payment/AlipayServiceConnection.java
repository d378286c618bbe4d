/*
 * Receives the payment service binding and stores its interface on the owner under the callCount
 * monitor. It then wakes one thread waiting there, which lets a pending payment runnable continue;
 * disconnection only clears the interface.
 */
package com.qd.smreader.payment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

final class AlipayServiceConnection implements ServiceConnection {

    final AlipayPayer owner;

    AlipayServiceConnection(AlipayPayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        synchronized (owner.callCount) {
            owner.alixPay = IAlixPay.Stub.asInterface(service);
            owner.callCount.notify();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        owner.alixPay = null;
    }
}
