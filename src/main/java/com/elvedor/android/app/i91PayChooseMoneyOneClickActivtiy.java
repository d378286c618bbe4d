/*
 * Pay screen for the oneclick type, shown with the i91pay_tenpay layout, whose amount list and
 * payment both use the payType and payId of PayErrorCodes.ERROR_PHONE. The last amount is saved
 * under the key oneclick, and a pay click calls startPay with no further checks.
 */
package com.elvedor.android.app;

import android.os.Bundle;

import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.ChooseMoneyInfo;
import com.elvedor.android.util.ErrorCode;
import com.elvedor.android.util.PayErrorCodes;

public class i91PayChooseMoneyOneClickActivtiy extends i91PayChooseMoneyActivtiy {

	@Override
	protected String getPayTypeKey() {
		return "oneclick";
	}

	@Override
	protected String getPayTypeName() {
		return "\u8d22\u4ed8\u901a";
	}

	@Override
	protected String getLayoutKey() {
		return "i91pay_tenpay";
	}

	@Override
	protected void onPayClicked() {
		payWithConfig();
	}

	private void payWithConfig() {
		startPay(PayErrorCodes.ERROR_PHONE.payType, PayErrorCodes.ERROR_PHONE.payId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected ChooseMoneyInfo getPayInfo() {
		ErrorCode ec = PayErrorCodes.ERROR_PHONE;
		if (ec == null) {
			return null;
		}
		return AppConfig.getInstance().getPayInfo(ec.payType, ec.payId);
	}

}
