package com.elvedor.android.channel.alipay;

import android.os.Handler;
import android.os.Message;

class PayRunnable implements Runnable {
    final AlipayPayer owner;
    private final String orderData;

    private final int msgWhat;
    private final Handler resultHandler;

    PayRunnable(AlipayPayer owner, final String orderData, final int callbackId, final Handler handler) {
        this.owner = owner;
        this.orderData = orderData;
        this.msgWhat = callbackId;
        this.resultHandler = handler;
    }

    @Override
    public void run() {
        try {
            // Wait until the service connection has delivered the pay service
            synchronized (this.owner.syncLock) {
                // Waits only if the connection has not arrived yet; if the service is already set,
                // the payment goes ahead at once.
                if (this.owner.payService == null) {
                    this.owner.syncLock.wait();
                }
            }
            // The callback is registered before the pay call and unregistered after it returns,
            // and only then is the service unbound and let go, so the next payment binds it again.
            this.owner.payService.a(this.owner.serviceCallback);
            String strResult = this.owner.payService.a(this.orderData);
            this.owner.busy = false;
            this.owner.payService.b(this.owner.serviceCallback);
            this.owner.context.unbindService(this.owner.serviceConnection);
            this.owner.payService = null;
            Message msg = new Message();
            msg.what = msgWhat;
            msg.obj = strResult;
            this.resultHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.busy = false;
            try {
                this.owner.payService.b(this.owner.serviceCallback);
            } catch (Exception ignored) {
            }
            try {
                this.owner.context.unbindService(this.owner.serviceConnection);
            } catch (Exception ignored) {
            }
            this.owner.payService = null;
            Message msg = new Message();
            msg.what = msgWhat;
            msg.obj = e.toString();
            this.resultHandler.sendMessage(msg);
        }
    }
}
