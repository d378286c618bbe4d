/*
 * Validates the exchange form before submission: the account first, then the amount, with a range
 * check on the amount only for withdrawals. Input that passes opens a WithdrawConfirmDialog whose
 * confirm button runs SubmitClickListener.
 */
package com.qd.smreader.mission.exchange;

import android.text.TextUtils;
import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.widget.dialog.WithdrawConfirmDialog;

/**
 * 提交提现
 */

final class WithdrawClickListener implements View.OnClickListener {
    final ExchangeCashActivity activity;

    WithdrawClickListener(ExchangeCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each failed check shows a toast and stops, so only the first empty field is reported.
        if (TextUtils.isEmpty(activity.accountInput.getText())) {
            ToastUtil.show(activity.exchangeType == 1 ?
                    R.string.label_please_input_wechat_account :
                    R.string.input_phone_number_hint);
        } else {
            if (TextUtils.isEmpty(activity.cashInput.getText())) {
                ToastUtil.show(R.string.label_please_input_money);
            } else {
                //检测用户输入的金额是否合适
                if (activity.exchangeType == 1) {
                    String cash = activity.cashInput.getText().toString();
                    try {
                        int money = Integer.parseInt(cash);
                        // Inside this branch the type is 1, so the bounds are MinCashPrice and
                        // Balance: with 10 and 50, an input of 5 or 60 is rejected and cleared,
                        // while 30 is stored.
                        if (money < (activity.exchangeType == 1 ?
                                activity.exchangeData.CashMsg.MinCashPrice : activity.exchangeData.RechargeMsg.RechargePrice)
                                || money > (activity.exchangeType == 1 ?
                                activity.exchangeData.CashMsg.Balance : activity.exchangeData.RechargeMsg.RechargePrice)) {
                            activity.cashInput.setText("");
                            ToastUtil.show(R.string.label_input_money_wrong);
                            return;
                        } else {
                            //判断有效
                            activity.exchangeAmount = money;
                        }
                    } catch (Exception e) {
                        // Text that is not an integer, e.g. 12.5, lands here and is cleared like
                        // an out-of-range amount.
                        activity.cashInput.setText("");
                        ToastUtil.show(R.string.label_input_money_wrong);
                        return;
                    }
                }

                //提现确认对话框
                WithdrawConfirmDialog dialog = new WithdrawConfirmDialog(activity);
                // Touches outside the dialog do not dismiss it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setData(activity.exchangeData, activity.accountInput.getText().toString(),
                        activity.cashInput.getText().toString(), activity.exchangeType);
                dialog.setOnConfirmClickListener(new SubmitClickListener(activity));
                dialog.show();
            }
        }
    }
}
