package com.elvedor.android.app;

/**
 * Credit card: the channel's amounts, paid with an order of its pay type.
 */
public class i91PayChooseMoneyVisaActivtiy extends i91PayChooseMoneyActivtiy {
	@Override
	protected String getPayTypeKey() {
		return "visa";
	}

	@Override
	protected String getPayTypeName() {
		return "\u4fe1\u7528\u5361";
	}

	@Override
	protected void onPayClicked() {
		if (payInfo != null) {
			startPay(payInfo.PayType, payInfo.PayId);
		}
	}
}
