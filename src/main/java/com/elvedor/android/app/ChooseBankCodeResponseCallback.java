/*
 * Same dispatch as ChooseBankCodeCallback, but registered as a RetryListener. The wait cursor is
 * hidden, a successful PayConfig goes to gotoPay, a failed config or BaseResponse shows its
 * errorMsg as a toast, and other replies are passed as an Integer code to showResponseInfo.
 */
package com.elvedor.android.app;

import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.protocol.PayConfig;
import com.elvedor.android.util.ToastUtil;

class ChooseBankCodeResponseCallback implements com.elvedor.android.protocol.callback.RetryListener {
	final i91PayChooseBankCodeActivity activity;

	ChooseBankCodeResponseCallback(i91PayChooseBankCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		activity.hideWaitCursor();
		if ((response instanceof PayConfig)) {
			PayConfig mPayConfig = (PayConfig) response;
			if (mPayConfig.result) {
				activity.gotoPay(mPayConfig);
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
