package com.elvedor.android.app;

/**
 * Debit card: the channel's amounts, paid with an order of its pay type.
 */
public class i91PayChooseMoneyCreditActivtiy extends i91PayChooseMoneyActivtiy {
	@Override
	protected String getPayTypeKey() {
		return "credit";
	}

	@Override
	protected String getPayTypeName() {
		return "\u50a8\u84c4\u5361";
	}

	@Override
	protected void onPayClicked() {
		if (payInfo != null) {
			startPay(payInfo.PayType, payInfo.PayId);
		}
	}
}
