/*
 * Submits one order to the bound remote payment service on a worker thread and posts the outcome
 * to a Handler as a message whose what is 1. It registers the owner's callback, sends the order
 * string, then unregisters and unbinds. On any exception it clears the paying flag, tries the same
 * cleanup, and posts the exception text instead of the returned string.
 */
package com.qd.smreader.payment;

import android.os.Handler;
import android.os.Message;

final class AlipayPayRunnable extends PaymentRunnable {

    final AlipayPayer owner;
    private final String orderInfo;
    private final int resultWhat;
    private final Handler handler;

    AlipayPayRunnable(AlipayPayer payer, String parameter, Handler handler) {
        this.owner = payer;
        this.orderInfo = parameter;
        this.resultWhat = 1;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            // The null check and the wait use the same monitor that the service connection
            // notifies on, so that notify cannot fall between the check and the wait.
            synchronized (owner.callCount) {
                if (owner.alixPay == null) {
                    owner.callCount.wait();
                }
            }

            owner.alixPay.a(owner.remoteCallback);
            String strRet = owner.alixPay.a(this.orderInfo);
            owner.paying = false;
            owner.alixPay.b(owner.remoteCallback);
            owner.context.unbindService(owner.serviceConnection);

            // 将支付结果说明发送给Handler
            Message msg = new Message();
            msg.what = resultWhat;
            msg.obj = strRet;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            owner.paying = false;
            try {
                owner.alixPay.b(owner.remoteCallback);
            } catch (Exception ignored) {
            }
            try {
                owner.context.unbindService(owner.serviceConnection);
            } catch (Exception ignored) {
            }
            Message msg = new Message();
            msg.what = resultWhat;
            msg.obj = e.toString();
            handler.sendMessage(msg);
        }
    }
}
