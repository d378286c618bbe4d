package com.elvedor.android.app;

/**
 * CCB WAP: the channel's amounts, paid with an order of its pay type.
 */
public class i91PayChooseMoneyConstructionBankActivity extends i91PayChooseMoneyActivtiy {
	@Override
	protected String getPayTypeKey() {
		return "ccbwap";
	}

	@Override
	protected String getPayTypeName() {
		return "\u5efa\u884cWAP";
	}

	@Override
	protected void onPayClicked() {
		if (payInfo != null) {
			startPay(payInfo.PayType, payInfo.PayId);
		}
	}
}
