/*
 * Handles the phone-pay reply after hiding the wait cursor. Every PayConfig, whatever its result
 * flag, goes to the activity's access$2700. A BaseResponse shows its errorMsg, and anything else
 * is cast to an Integer code.
 */
package com.elvedor.android.app;

import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.protocol.PayConfig;
import com.elvedor.android.util.ToastUtil;

class PhonePayCallback implements com.elvedor.android.protocol.callback.ResponseListener {
	final i91PayCenterPhonePayActivity activity;

	PhonePayCallback(i91PayCenterPhonePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		activity.hideWaitCursor();
		if ((response instanceof PayConfig)) {
			activity.access$2700(activity,(PayConfig) response);
		} else if ((response instanceof BaseResponse)) {
			ToastUtil.showText(((BaseResponse) response).errorMsg);
		} else {
			activity.showResponseInfo((Integer) response);
		}
	}
}
