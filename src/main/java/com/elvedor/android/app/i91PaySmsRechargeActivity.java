package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;

import com.elvedor.android.util.NetworkUtil;

/**
 * Phone-bill recharge: the channel's amounts, paid with an order of its pay type. Opened for the
 * Unicom reading shop ("JumpUnicomShop"), it passes on to that shop's screen with the last phone
 * number.
 */
public class i91PaySmsRechargeActivity extends i91PayChooseMoneyActivtiy {
	@Override
	protected String getPayTypeKey() {
		return "sms";
	}

	@Override
	protected String getPayTypeName() {
		return "\u8bdd\u8d39\u5145\u503c";
	}

	@Override
	protected void onPayClicked() {
		if (payInfo != null) {
			startPay(payInfo.PayType, payInfo.PayId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("JumpUnicomShop", false)) {
			Intent intent = new Intent(this, i91PayChooseMoneyUnicomShopActivity.class);
			intent.putExtra("mobilePhone", NetworkUtil.getValue("lastphonenumber"));
			intent.putExtra("needQuitOrNot", needQuitOrNot);
			intent.putExtra("goNextDirect", getIntent().getBooleanExtra("goNextDirect", false));
			startActivity(intent);
			finish();
		}
	}
}
