/*
 * Confirms a withdrawal or recharge: it picks the Href by exchange type, adds the stored amount
 * and the entered account, and sends the request, whose reply goes to ExchangeSubmitCallback.
 */
package com.qd.smreader.mission.exchange;

import android.view.View;

import com.qd.smreader.download.DownloadManager;

/**
 * 提现确认点击监听器
 */
final class SubmitClickListener implements View.OnClickListener {
    final ExchangeCashActivity activity;

    SubmitClickListener(ExchangeCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showWaiting(0);
        //地址
        String url = activity.exchangeType == 1 ?
                activity.exchangeData.CashMsg.Href : activity.exchangeData.RechargeMsg.Href;
        //填写数据
        url = ExchangeHelper.buildExchangeUrl(url, activity.exchangeAmount, activity.accountInput.getText().toString());
        //请求提交
        ExchangeSubmitCallback callback = new ExchangeSubmitCallback(this);
        DownloadManager.getInstance().fetchAsync(url, callback, -1);
    }
}
