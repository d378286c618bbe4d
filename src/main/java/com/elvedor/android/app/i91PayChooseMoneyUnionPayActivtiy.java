/*
 * Pay screen for the unionpay type whose amount list and payment both use the payType and payId of
 * PayErrorCodes.ERROR_UPDATE. The last amount is saved under the key unionpay, and a pay click
 * calls startPay directly.
 */
package com.elvedor.android.app;

import android.os.Bundle;

import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.ChooseMoneyInfo;
import com.elvedor.android.util.ErrorCode;
import com.elvedor.android.util.PayErrorCodes;

public class i91PayChooseMoneyUnionPayActivtiy extends i91PayChooseMoneyActivtiy {

	@Override
	protected String getPayTypeKey() {
		return "unionpay";
	}

	@Override
	protected String getPayTypeName() {
		return "\u94f6\u8054";
	}

	@Override
	protected String getLayoutKey() {
		return "i91pay_unionpay";
	}

	@Override
	protected void onPayClicked() {
		payWithConfig();
	}

	private void payWithConfig() {
		startPay(PayErrorCodes.ERROR_UPDATE.payType, PayErrorCodes.ERROR_UPDATE.payId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected ChooseMoneyInfo getPayInfo() {
		ErrorCode ec = PayErrorCodes.ERROR_UPDATE;
		if (ec == null) {
			return null;
		}
		return AppConfig.getInstance().getPayInfo(ec.payType, ec.payId);
	}

}
