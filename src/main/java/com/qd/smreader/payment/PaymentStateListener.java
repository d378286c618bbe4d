/*
 * Turns PurchaseFlow events into PaymentHandler steps. It stores the event payload in the handler
 * field the next step reads (loginData, purchaseData or verifyData), then posts 7000, 7100, 7200,
 * 7500 or 7600. Any other event ends the flow: Error events with a message are reported or
 * toasted, the purchase and auto-pay flags are set, step 4900 is posted and the activity's waiting
 * state is released.
 */
package com.qd.smreader.payment;

import android.os.Bundle;
import android.text.TextUtils;

import com.qd.purchase.PaymentCallback;
import com.qd.purchase.PurchaseEvent;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.request.RequestHelper;

import org.json.JSONObject;

final class PaymentStateListener implements PaymentCallback
{
    final PaymentHandler handler;

    PaymentStateListener(PaymentHandler paymenthandler) {
        super();
        handler = paymenthandler;
    }

    @Override
    public final void onResult(PurchaseEvent resultcode, Object purchaseObj,
            PaymentEntity paymentEntity) {
        String s = null;
        // Payloads of the wrong type are ignored here and for the Purchased, Verify and ShowDialog
        // events, so no step is posted.
        if (resultcode == PurchaseEvent.NeedLogin) {
            if (purchaseObj != null && (purchaseObj instanceof JSONObject)) {
                handler.loginData = (JSONObject) purchaseObj;
                handler.sendStep(7000);
            }
        }
        else if (resultcode == PurchaseEvent.LoginFinish) {
            // Step 7100 retries the buy request 5 ms after login.
            handler.sendStepDelayed(7100, 5);
        }
        else if (resultcode == PurchaseEvent.Purchased) {
            if (purchaseObj != null && (purchaseObj instanceof Bundle)) {
                PaymentHandler paymenthandler = handler;
                paymenthandler.purchaseData = (Bundle) purchaseObj;
                paymenthandler.sendStep(7200);
            }
        }
        else if (resultcode == PurchaseEvent.Verify) {
            if (purchaseObj != null && (purchaseObj instanceof String)) {
                PaymentHandler paymenthandler1 = handler;
                paymenthandler1.verifyData = (String) purchaseObj;
                // Verification waits 3000 ms before step 7500 sends the data back.
                paymenthandler1.sendStepDelayed(7500, 3000);
            }
        }
        else if (resultcode == PurchaseEvent.ShowDialog) {
            if (purchaseObj != null && (purchaseObj instanceof Bundle)) {
                PaymentHandler paymenthandler2 = handler;
                paymenthandler2.purchaseData = (Bundle) purchaseObj;
                paymenthandler2.sendStepDelayed(7600, 0);
            }
        }
        else {
            PurchaseEvent.LoginCancel.equals(resultcode);
            PurchaseEvent.LoginFail.equals(resultcode);
            // A String payload is both reported and toasted. A Bundle payload reports its "msg"
            // value but toasts the generic resource-error text.
            if (PurchaseEvent.Error.equals(resultcode)
                    && purchaseObj != null) {
                String s1;
                if (purchaseObj instanceof String) {
                    s1 = (String) purchaseObj;
                    s = s1;
                }
                else if (purchaseObj instanceof Bundle) {
                    s1 = handler.activity
                            .getString(R.string.cmread_resource_error);
                    Bundle bundle = (Bundle) purchaseObj;
                    String s2 = bundle.getString("msg");
                    s = s2;
                }
                else {
                    s1 = null;
                }
                // The report sends the entity's id, currency and description along with the
                // message.
                if (!TextUtils.isEmpty(s)) {
                    String s3 = paymentEntity.getId();
                    String s4 = paymentEntity.getCurrency();
                    String s5 = paymentEntity.getDescription();
                    RequestHelper.postRequestAsync(s3, "", s4, s5, s, "", "");
                }
                if (!TextUtils.isEmpty(s1)) {
                    ToastUtil.showToast(s1);
                }
            }
            // These run for every event not handled above, including login cancel and login
            // failure, and for Error events without a payload.
            DisplayUtil.setPurchaseFlag(true);
            DisplayUtil.setAutoPayFlag(true);
            handler.sendStep(4900);
            if (handler.activity instanceof BaseActivity) {
                ((BaseActivity) handler.activity).hideWaiting();
            }
            // A text viewer also leaves its waiting-for-payment state.
            if (handler.activity != null
                    && (handler.activity instanceof TextViewerActivity)) {
                ((TextViewerActivity) handler.activity).finishIfIdle();
                ((TextViewerActivity) handler.activity).setWaitingPay(false);
            }
        }
    }
}
