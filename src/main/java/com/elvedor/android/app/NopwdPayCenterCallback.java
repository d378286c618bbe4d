package com.elvedor.android.app;

import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.protocol.PayConfig;
import com.elvedor.android.util.ToastUtil;

class NopwdPayCenterCallback implements com.elvedor.android.protocol.callback.RetryListener {
	final i91PayCenterNopwdPayActivity activity;

	NopwdPayCenterCallback(i91PayCenterNopwdPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		// The wait cursor is hidden first, so it clears whatever kind of response arrives.
		activity.hideWaitCursor();
		if ((response instanceof PayConfig)) {
			activity.onPayResult((PayConfig) response);
		} else if ((response instanceof BaseResponse)) {
			ToastUtil.showText(((BaseResponse) response).errorMsg);
		} else {
			// Anything that is neither a config nor a BaseResponse is cast to an Integer code, so
			// another type would fail the cast.
			activity.showResponseInfo((Integer) response);
		}
	}
}
