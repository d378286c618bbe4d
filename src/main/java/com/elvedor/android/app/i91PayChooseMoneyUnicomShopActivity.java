/*
 * Pay screen for the unicom_woshop type whose amount list and payment use the payType and payId of
 * PayErrorCodes.ERROR_BALANCE. It differs from its siblings in a default amount of 10 and in
 * reporting the phone number from the launching intent as the channel user id.
 */
package com.elvedor.android.app;

import android.os.Bundle;

import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.ChooseMoneyInfo;
import com.elvedor.android.util.ErrorCode;
import com.elvedor.android.util.PayErrorCodes;

public class i91PayChooseMoneyUnicomShopActivity extends i91PayChooseMoneyActivtiy {
	@Override
	protected String getPayTypeKey() {
		return "unicom_woshop";
	}

	@Override
	protected String getPayTypeName() {
		return "\u8054\u901a\u6c83\u9605\u8bfb";
	}

	@Override
	protected String getLayoutKey() {
		return "i91pay_unicom_shop";
	}

	@Override
	protected void onPayClicked() {
		ErrorCode ec = PayErrorCodes.ERROR_BALANCE;
		startPay(ec.payType, ec.payId);
	}

	private String mobilePhone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so it is already 10 during the parent's setup.
		defaultAmount = "10";
		super.onCreate(savedInstanceState);
		// Null when the intent carries no mobilePhone extra, and that null is what
		// getChannelUserId then returns.
		mobilePhone = getIntent().getStringExtra("mobilePhone");
	}

	@Override
	protected ChooseMoneyInfo getPayInfo() {
		ErrorCode ec = PayErrorCodes.ERROR_BALANCE;
		if (ec == null) {
			return null;
		}
		return AppConfig.getInstance().getPayInfo(ec.payType, ec.payId);
	}

	@Override
	protected String getChannelUserId() {
		return mobilePhone;
	}
}
