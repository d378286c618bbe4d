/*
 * Handles the server reply to a verification-code send request on
 * i91PayChinaMobileSmsVerifyCodeActivity, hiding the wait cursor first. A PayConfig with result
 * true enables the code box and is kept on the activity. A failed config or other BaseResponse
 * shows its errorMsg and reports -1 through i91pay.setResult. Any other reply is cast to an
 * Integer code for showResponseInfo.
 */
package com.elvedor.android.app;

import com.elvedor.android.open.i91pay;
import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.protocol.PayConfig;
import com.elvedor.android.util.ResourceUtil;
import com.elvedor.android.util.ToastUtil;

class ChinaMobileSmsVerifyCallback implements com.elvedor.android.protocol.callback.RetryListener {
	final i91PayChinaMobileSmsVerifyCodeActivity activity;

	ChinaMobileSmsVerifyCallback(i91PayChinaMobileSmsVerifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		activity.hideWaitCursor();
		if ((response instanceof PayConfig)) {
			PayConfig mPayConfig = (PayConfig) response;
			if (mPayConfig.result) {
				ToastUtil.showTextRes(ResourceUtil.getId(activity.getApplication(), "string",
						"i91pay_verify_code_send_success"));
				activity.verifyCodeEdit.setEnabled(true);
				// Stored only on success, replacing any config the activity held before.
				activity.payConfig = mPayConfig;
			} else {
				ToastUtil.showText(mPayConfig.errorMsg);
				i91pay.setResult(-1, mPayConfig.errorMsg);
			}
		} else if ((response instanceof BaseResponse)) {
			BaseResponse paramRespones = (BaseResponse) response;
			ToastUtil.showText(paramRespones.errorMsg);
			i91pay.setResult(-1, paramRespones.errorMsg);
		} else {
			activity.showResponseInfo((Integer) response);
		}
	}
}
