/*
 * Receives the user's exchange data and, based on the mode given at construction, opens the
 * matching screen or dialog. Modes 1 and 3 start ExchangeCashActivity with that type and request
 * code 3901. Modes 2 and 4 show the exchange or recharge dialog through ExchangeHelper. Any other
 * mode only hides the waiting indicator.
 */
package com.qd.smreader.mission.exchange;

import android.content.Intent;

import com.qd.netprotocol.ExchangeData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

/**
 * 获取用户兑换信息回调
 */

final class ExchangeDataCallback implements ResultListener {
    private final BaseActivity activity;
    private final int type;

    ExchangeDataCallback(BaseActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onPulled(int cid, Object object, RequestParams requestParams) {
        ExchangeData result = (ExchangeData)object;
        activity.hideWaiting();
        if (result == null) {
            ToastUtil.show(R.string.get_message_failed);
        } else {
            // Status 0 means the server refused, so its message is shown instead of opening
            // anything.
            if (result.Status == 0) {
                ToastUtil.show(result.Message);
            } else {
                switch (type) {
                    case 1: //余额提现
                        // The data travels in the intent under exchange_data, and
                        // ExchangeCashActivity reads it back along with exchange_type.
                        activity.startActivityForResult(
                                new Intent(activity, ExchangeCashActivity.class)
                                        .putExtra("exchange_data", result)
                                        .putExtra("exchange_type", 1),
                                3901);
                        break;
                    case 2: //余额兑换
                        ExchangeHelper.showExchangeDialog(activity, result);
                        break;
                    case 3: //手机号充值
                        activity.startActivityForResult(
                                new Intent(activity, ExchangeCashActivity.class)
                                        .putExtra("exchange_data", result)
                                        .putExtra("exchange_type", 3),
                                3901);
                        break;
                    case 4:  //余额充值
                        ExchangeHelper.showRechargeDialog(activity, result);
                        break;
                }
            }
        }
    }

    @Override
    public final void onError(int statusCode, int errorReason, RequestParams requestParams) {
        // Pull errors always end in the generic failure toast.
        activity.hideWaiting();
        ToastUtil.show(R.string.get_message_failed);
    }
}
