/*
 * Background task that submits payment requests for one or more entities and passes the last
 * server result to the callback's onResult on the UI thread. For each entity it uses getPrice as
 * the request URL when the quantity is 1, and otherwise builds the URL from the entity. It then
 * sends the request through PaidChapterRepo with the forceRefresh flag.
 */
package com.qd.smreader.payment;

import android.os.AsyncTask;

import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.common.ResultMessage;
import com.qd.smreaderlib.util.Logger;

/**
 * 支付提交
 */
public final class PaymentRequestTask extends AsyncTask<PaymentEntity, Integer, ResultMessage> {

    private PaymentCallback listener;

    private boolean forceRefresh = false;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ResultMessage doInBackground(PaymentEntity... param) {
        // -20 is returned when no entity is passed; otherwise only the last entity's response is
        // kept.
        ResultMessage rsMsg = new ResultMessage(-20);
        if (param == null || param.length <= 0) {
            return rsMsg;
        }

        for (PaymentEntity tmpEntity : param) {
            String basePaymentUrl = tmpEntity.getPrice();
            if (tmpEntity.getQuantity() != 1) {
                basePaymentUrl = BaseUrlProvider.buildPaymentUrl(tmpEntity);
            }
            Logger.debug(basePaymentUrl);

            rsMsg = PaidChapterRepo.requestPayment(basePaymentUrl, true, forceRefresh);
        }
        return rsMsg;
    }

    @Override
    protected void onPostExecute(ResultMessage result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onResult(result);
        }
    }

    PaymentRequestTask(PaymentCallback listener) {
        this.listener = listener;
    }

    /**
     * 强制刷新
     */
    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }
}
