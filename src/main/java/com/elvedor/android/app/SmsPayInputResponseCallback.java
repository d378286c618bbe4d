/*
 * RetryListener twin of SmsPayInputCallback. It hides the wait cursor and sends a PayConfig whose
 * result is true to access$2900. It toasts the errorMsg of a failed config or other BaseResponse
 * and casts anything else to an Integer for showResponseInfo.
 */
package com.elvedor.android.app;

import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.protocol.PayConfig;
import com.elvedor.android.util.ToastUtil;

class SmsPayInputResponseCallback implements com.elvedor.android.protocol.callback.RetryListener {
	final i91PayCenterSmsPayInputActivity activity;

	SmsPayInputResponseCallback(i91PayCenterSmsPayInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		activity.hideWaitCursor();
		if ((response instanceof PayConfig)) {
			PayConfig mPayConfig = (PayConfig) response;
			if (mPayConfig.result) {
				activity.access$2900(activity,mPayConfig);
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
