package com.elvedor.android.app;

/**
 * Alipay: the channel's amounts, paid with an order of its pay type.
 */
public class i91PayChooseMoneyAlipayActivtiy extends i91PayChooseMoneyActivtiy {
	@Override
	protected String getPayTypeKey() {
		return "alipay";
	}

	@Override
	protected String getPayTypeName() {
		return "\u652f\u4ed8\u5b9d";
	}

	@Override
	protected void onPayClicked() {
		if (payInfo != null) {
			startPay(payInfo.PayType, payInfo.PayId);
		}
	}
}
