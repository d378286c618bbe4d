/*
 * Handles the reply to a withdrawal or recharge submitted from ExchangeCashActivity. On success it
 * stores the WeChat account for withdrawals, returns RESULT_OK, closes the screen and logs a
 * statistics event.
 */
package com.qd.smreader.mission.exchange;

import android.app.Activity;

import com.nd.net.http.DataBuffer;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.download.DownloadCallback;
import com.qd.smreader.download.ErrorStage;
import com.qd.smreader.util.DisplayUtil;

/**
 * 提现提交回调
 */
final class ExchangeSubmitCallback extends DownloadCallback {
    final SubmitClickListener handler;

    ExchangeSubmitCallback(SubmitClickListener handler) {
        this.handler = handler;
    }

    @Override
    public final void onComplete(Object object, String url) {
        DataBuffer result = (DataBuffer) object;
        handler.activity.hideWaiting();
        // On failure the form stays open; parseExchangeResult has already shown any server
        // message.
        boolean success = ExchangeHelper.parseExchangeResult(result.getBytes());
        if (success) {
            if (handler.activity.exchangeType == 1) {
                // Saved only for type 1, so the next withdrawal form can prefill the account.
                DisplayUtil.putString(handler.activity,
                        "mission_wechat_account", handler.activity.accountInput.getText().toString());
            }
            handler.activity.setResult(Activity.RESULT_OK);
            handler.activity.finish();
            //统计
            StatisticsHelper.onEvent(handler.activity.getApplicationContext(),
                    50601, "赚钱吧—兑换商城-提现-提现成功");
        }
    }

    @Override
    public final void onError(int status, ErrorStage errorStage, Exception exception) {
        // Network errors only hide the waiting indicator.
        handler.activity.hideWaiting();
    }
}
