/*
 * Handles the pay-config reply on the amount-choosing screen. It hides the wait cursor before
 * anything else, so that step runs on every path. A BaseResponse that is not a PayConfig shows its
 * errorMsg, and any other reply is cast to Integer and shown through showResponseInfo.
 */
package com.elvedor.android.app;

import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.protocol.PayConfig;
import com.elvedor.android.util.ToastUtil;

class ChooseMoneyCallback implements com.elvedor.android.protocol.callback.ResponseListener {
	final i91PayChooseMoneyActivtiy activity;

	ChooseMoneyCallback(i91PayChooseMoneyActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		activity.hideWaitCursor();
		if ((response instanceof PayConfig)) {
			PayConfig mPayConfig = (PayConfig) response;
			// Only a config whose result is true goes on to onPayConfig. Otherwise its errorMsg is
			// shown.
			if (mPayConfig.result) {
				activity.onPayConfig(mPayConfig);
			} else {
				ToastUtil.showText(mPayConfig.errorMsg);
			}
		} else if ((response instanceof BaseResponse)) {
			ToastUtil.showText(((BaseResponse) response).errorMsg);
		} else {
			activity.showResponseInfo((Integer) response);
		}
	}
}
