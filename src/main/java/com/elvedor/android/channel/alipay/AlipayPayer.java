/*
 * Runs one payment at a time through a bound external pay service. startPayment marks the payer
 * busy, binds the service when no interface is held, and runs a PayRunnable on a new thread that
 * waits on syncLock until the connection supplies payService.
 */
package com.elvedor.android.channel.alipay;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

public class AlipayPayer {
    static String payerTag = "MobileSecurePayer";
    Integer syncLock = 0;
    IAlixPay payService = null;
    boolean busy = false;
    Context context = null;
    ServiceConnection serviceConnection = new AlipayServiceConnection(this);
    IRemoteServiceCallback serviceCallback = new AlipayRemoteCallback(this);

    public boolean startPayment(String orderData, Handler resultHandler, int msgWhat, Context _context) {
        // A call made while an earlier payment is still running returns false and starts nothing;
        // only the pay thread clears busy.
        if (busy) {
            return false;
        }
        busy = true;
        context = _context;

        if (payService == null) {
            Intent serviceIntent = new Intent(IAlixPay.class.getName());
            serviceIntent.setPackage("com.alipay.android.app");
            serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        Thread payThread = new Thread(new PayRunnable(this, orderData, msgWhat, resultHandler));
        payThread.start();
        return true;
    }
}
