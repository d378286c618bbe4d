/*
 * Pay screen for PayPal whose amount list and payment both come from the payType and payId of
 * PayErrorCodes.ERROR_VERSION, with the last amount saved under the key paypal.
 */
package com.elvedor.android.app;

import android.os.Bundle;
import android.view.View;

import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.ChooseMoneyInfo;
import com.elvedor.android.util.ErrorCode;
import com.elvedor.android.util.PayErrorCodes;
import com.elvedor.android.util.ResourceUtil;

public class i91PayChooseMoneyPayPalActivtiy extends i91PayChooseMoneyActivtiy {

	@Override
	protected String getPayTypeKey() {
		return "paypal";
	}

	@Override
	protected String getPayTypeName() {
		return "PayPal";
	}

	@Override
	protected String getLayoutKey() {
		return "i91pay_paypal";
	}

	@Override
	protected void onPayClicked() {
		payWithConfig();
	}

	private void payWithConfig() {
		startPay(PayErrorCodes.ERROR_VERSION.payType, PayErrorCodes.ERROR_VERSION.payId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View inputLayout = findViewById(ResourceUtil.getResourceId(getApplication(), "id",
				"choosemoney_input_layout"));
		// Hiding the free input leaves only the listed amounts; the layout must contain this id or
		// the call throws.
		inputLayout.setVisibility(View.GONE);
	}

	@Override
	protected ChooseMoneyInfo getPayInfo() {
		ErrorCode ec = PayErrorCodes.ERROR_VERSION;
		if (ec == null) {
			return null;
		}
		return AppConfig.getInstance().getPayInfo(ec.payType, ec.payId);
	}

}
