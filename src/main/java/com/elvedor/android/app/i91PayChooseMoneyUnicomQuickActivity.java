package com.elvedor.android.app;

/**
 * Unicom quick pay: the channel's amounts, paid with an order of its pay type.
 */
public class i91PayChooseMoneyUnicomQuickActivity extends i91PayChooseMoneyActivtiy {
	@Override
	protected String getPayTypeKey() {
		return "unicom_quick";
	}

	@Override
	protected String getPayTypeName() {
		return "\u8054\u901a\u5feb\u6377\u652f\u4ed8";
	}

	@Override
	protected void onPayClicked() {
		if (payInfo != null) {
			startPay(payInfo.PayType, payInfo.PayId);
		}
	}
}
