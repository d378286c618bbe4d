package com.elvedor.android.app;

/**
 * Phone recharge card: the channel's amounts, paid with an order of its pay type.
 */
public class i91PayPhoneCardRechargeActivity extends i91PayChooseMoneyActivtiy {
	@Override
	protected String getPayTypeKey() {
		return "phonecard";
	}

	@Override
	protected String getPayTypeName() {
		return "\u624b\u673a\u5145\u503c\u5361";
	}

	@Override
	protected void onPayClicked() {
		if (payInfo != null) {
			startPay(payInfo.PayType, payInfo.PayId);
		}
	}
}
