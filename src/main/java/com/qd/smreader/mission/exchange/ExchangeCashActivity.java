/*
 * Form for a cash withdrawal (exchange type 1) or a phone recharge (type 3), filled from the
 * ExchangeData passed in the intent. Type 1 reads CashMsg and uses the WeChat account field; any
 * other type reads RechargeMsg and uses the phone field. The submit button leads to
 * WithdrawClickListener, then a confirmation dialog, then SubmitClickListener and
 * ExchangeSubmitCallback, which sets RESULT_OK and finishes on success. Those classes read the
 * package-private fields here directly.
 */
package com.qd.smreader.mission.exchange;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.qd.netprotocol.ExchangeData;
import com.qd.smreader.R;
import com.qd.smreader.ThemeBaseActivity;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;

/**
 * 提现/充值申请界面
 */
public class ExchangeCashActivity extends ThemeBaseActivity {

    ExchangeData exchangeData;
    EditText cashInput;
    /**
     * 1 selects the withdrawal data and views; any other value selects the recharge data.
     */
    int exchangeType = 1;

    private TextView submitButton;
    EditText accountInput;
    TextView tipsView;
    private TextView withdrawTimeView;
    private TextView accountTitle;

    TextWatcher inputWatcher = new InputWatcher(this);
    /**
     * Amount sent with the request; WithdrawClickListener sets it only after a type 1 amount
     * passes its range check.
     */
    int exchangeAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_withdraw_application);
        //初始化数据
        exchangeData = (ExchangeData)getIntent().getSerializableExtra("exchange_data");
        exchangeType = getIntent().getIntExtra("exchange_type", 1);
        //标题
        findViewById(R.id.common_back).setOnClickListener(new BackClickListener(this));
        ((TextView) findViewById(R.id.name_label)).setText(exchangeType == 1 ?
                R.string.label_withdraw_application : R.string.usergrade_recharge);
        //视图
        withdrawTimeView = (TextView) findViewById(R.id.withdrawInTime);
        cashInput = (EditText) findViewById(R.id.availableWithdrawCash);
        tipsView = (TextView) findViewById(R.id.withdrawTips);
        accountTitle = (TextView) findViewById(R.id.exchangeAccount_title);
        EditText weChatAccount = (EditText) findViewById(R.id.exchangeAccount);
        EditText phoneNumber = (EditText) findViewById(R.id.phone);
        TextView rechargeMoney = (TextView) findViewById(R.id.recharge_money);
        submitButton = (TextView) findViewById(R.id.withdrawBtn);
        //区分提现和充值
        accountInput = exchangeType == 1 ? weChatAccount : phoneNumber;
        //设置基本数据
        withdrawTimeView.setText(exchangeType == 1 ?
                exchangeData.CashMsg.GiveTime : exchangeData.RechargeMsg.GiveTime);
        // The balance is cast to int for the hint, so any fractional part is dropped.
        cashInput.setHint(getString(R.string.label_available_cash_format, (int)(exchangeType == 1 ?
                exchangeData.CashMsg.Balance : exchangeData.RechargeMsg.Balance)));
        String tips = exchangeType == 1 ?
                exchangeData.CashMsg.Tips : exchangeData.RechargeMsg.Tips;
        // Tips are parsed off the main thread by ExchangeTipsTask, which also makes tipsView
        // visible.
        if (tipsView != null && !TextUtils.isEmpty(tips)) {
            new ExchangeTipsTask(this, tips).execute();
        }

        //充值数据初始化
        if (exchangeType == 3) {
            //输入框
            cashInput.setText(getString(R.string.i91pay_input_money_ratio_title, exchangeData.RechargeMsg.RechargePrice));
            // For a recharge the amount is a fixed price, so the cash field is prefilled and
            // locked.
            cashInput.setEnabled(false);
            cashInput.setClickable(false);
            rechargeMoney.setText(R.string.i91pay_input_money_hint);
            //账号
            accountTitle.setText(R.string.phone_number);
            accountInput.setHint(R.string.input_phone_number_hint);
            //按钮
            submitButton.setText(R.string.ask_for_recharge);
            //输入框
            weChatAccount.setVisibility(View.GONE);
            phoneNumber.setVisibility(View.VISIBLE);
        } else {
            // For a withdrawal, the account that ExchangeSubmitCallback saved after the last
            // success is prefilled.
            weChatAccount.setText(exchangeType == 1 ?
                    DisplayUtil.getString(this, "mission_wechat_account") : "");
            weChatAccount.setVisibility(View.VISIBLE);
            phoneNumber.setVisibility(View.GONE);
        }

        //给输入框添加监听器
        accountInput.addTextChangedListener(inputWatcher);
        cashInput.addTextChangedListener(inputWatcher);
        //给申请按钮添加监听器
        submitButton.setOnClickListener(new WithdrawClickListener(this));

        //更新提交按钮状态
        updateSubmitState();
    }

    final void updateSubmitState() {
        // Enabled only when both fields hold text; the call at the end of onCreate makes the
        // button match any prefilled fields.
        boolean buttonEnabled = accountInput.getText().length() > 0 && cashInput.getText().length() > 0;
        submitButton.setEnabled(buttonEnabled);
    }
}
