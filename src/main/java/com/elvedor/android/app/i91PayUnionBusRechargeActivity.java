package com.elvedor.android.app;

/**
 * UnionPay merchant POS: the channel's amounts, paid with an order of its pay type.
 */
public class i91PayUnionBusRechargeActivity extends i91PayChooseMoneyActivtiy {
	@Override
	protected String getPayTypeKey() {
		return "unionbus";
	}

	@Override
	protected String getPayTypeName() {
		return "\u94f6\u8054\u5546\u52a1POS\u901a";
	}

	@Override
	protected void onPayClicked() {
		if (payInfo != null) {
			startPay(payInfo.PayType, payInfo.PayId);
		}
	}
}
