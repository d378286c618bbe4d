/*
 * Pay screen for the bestpay type whose amount list and payment both use the payType and payId
 * carried by PayErrorCodes.ERROR_SIGN rather than a lookup by name. The last amount is saved under
 * the key bestpay, and a pay click goes straight to startPay with no further checks.
 */
package com.elvedor.android.app;

import android.os.Bundle;

import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.ChooseMoneyInfo;
import com.elvedor.android.util.ErrorCode;
import com.elvedor.android.util.PayErrorCodes;

public class i91PayChooseMoneyBestpayActivtiy extends i91PayChooseMoneyActivtiy {
	@Override
	protected String getPayTypeKey() {
		return "bestpay";
	}

	@Override
	protected String getPayTypeName() {
		return "\u7ffc\u652f\u4ed8";
	}

	@Override
	protected String getLayoutKey() {
		return "i91pay_bestpay";
	}

	@Override
	protected void onPayClicked() {
		payWithConfig();
	}

	private void payWithConfig() {
		startPay(PayErrorCodes.ERROR_SIGN.payType, PayErrorCodes.ERROR_SIGN.payId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected ChooseMoneyInfo getPayInfo() {
		ErrorCode ec = PayErrorCodes.ERROR_SIGN;
		if (ec == null) {
			return null;
		}
		return AppConfig.getInstance().getPayInfo(ec.payType, ec.payId);
	}

}
