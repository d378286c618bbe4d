/*
 * RetryListener reply handler that first hides the wait cursor. It hands both PayConfig and plain
 * BaseResponse replies to the activity's access$2700, with no result check made here. Other
 * replies are cast to an Integer code.
 */
package com.elvedor.android.app;

import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.protocol.PayConfig;

class PhonePayResponseCallback implements com.elvedor.android.protocol.callback.RetryListener {
	final i91PayCenterPhonePayActivity activity;

	PhonePayResponseCallback(i91PayCenterPhonePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		activity.hideWaitCursor();
		if ((response instanceof PayConfig)) {
			activity.access$2700(activity,(PayConfig) response);
		} else if ((response instanceof BaseResponse)) {
			activity.access$2700(activity,(BaseResponse) response);
		} else {
			activity.showResponseInfo((Integer) response);
		}
	}
}
