/*
 * Passes binding events to its AlipayPayer: on connect it stores the pay interface and wakes the
 * pay thread, and on disconnect it drops the interface.
 */
package com.elvedor.android.channel.alipay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

class AlipayServiceConnection implements ServiceConnection {
    final AlipayPayer owner;

    AlipayServiceConnection(AlipayPayer owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The interface is set and notify is called under the same lock the pay thread holds for
        // its null check and wait, so the wake-up cannot be missed.
        synchronized (this.owner.syncLock) {
            this.owner.payService = IAlixPay.Stub.asInterface(service);
            this.owner.syncLock.notify();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.owner.payService = null;
    }
}
