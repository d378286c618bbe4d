/*
 * Starts a payment through a bound remote service. pay rejects a new request while one is running,
 * binds the service if alixPay is still null, and hands the order to a worker thread. The service
 * connection and the remote callback both receive this payer and share its fields.
 */
package com.qd.smreader.payment;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

public final class AlipayPayer {
    Integer callCount = 0;

    static String payerName = "MobileSecurePayer";
    IAlixPay alixPay = null;
    ServiceConnection serviceConnection;
    IRemoteServiceCallback remoteCallback;

    boolean paying = false;
    Context context = null;

    public AlipayPayer() {
        alixPay = null;
        serviceConnection = new AlipayServiceConnection(AlipayPayer.this);
        remoteCallback = new PayServiceCallback(AlipayPayer.this);
    }

    /**
     * 开始支付
     *
     * @param orderInfo 订单信息
     * @param callback  支付回调
     * @param context   上下文
     */
    public boolean pay(final String orderInfo, Handler callback, Context context) {
        // One payment at a time: while paying is true, every call returns false without binding or
        // starting a thread.
        if (paying) {
            return false;
        }
        paying = true;
        this.context = context;

        // 绑定服务
        if (alixPay == null) {
            Intent intent = new Intent(IAlixPay.class.getName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

        // The work runs off the calling thread, so true means only that the payment was started.
        Thread thread = new Thread(new AlipayPayRunnable(this, orderInfo, callback));
        thread.start();

        return true;
    }


}
