/*
 * Handles the reply to submitting the entered code: a BaseResponse with result true lets the
 * activity continuePay, while a false one shows its errorMsg and reports -1 through
 * i91pay.setResult.
 */
package com.elvedor.android.app;

import com.elvedor.android.open.i91pay;
import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.util.ToastUtil;

class ChinaMobileVerifyResultCallback implements com.elvedor.android.protocol.callback.ResultListener {
	final i91PayChinaMobileSmsVerifyCodeActivity activity;

	ChinaMobileVerifyResultCallback(i91PayChinaMobileSmsVerifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {

		// Unlike ChinaMobileSmsVerifyCallback, this handler hides no wait cursor.
		if ((response instanceof BaseResponse)) {
			BaseResponse paramRespones = (BaseResponse) response;
			if (paramRespones.result) {
				activity.continuePay();
			} else {
				ToastUtil.showText(paramRespones.errorMsg);
				i91pay.setResult(-1, paramRespones.errorMsg);
			}
		} else {
			// Non-BaseResponse results are taken as an Integer code.
			activity.showResponseInfo((Integer) response);
		}
	}
}
