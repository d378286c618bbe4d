/*
 * Reacts to an i91pay result. Code 0 refreshes the session and, when started from a
 * ShowInfoBrowserActivity, reports success to it. Any other code shows a failure toast only when
 * the request carried BuyItemInfo, as set by payWithItem. Every result is logged.
 */
package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.text.TextUtils;

import com.elvedor.android.open.i91pay;
import com.elvedor.android.protocol.pay.RequestContent;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreaderlib.util.Logger;

import java.util.Locale;

final class PayResultCallback implements i91pay.IPayCallback {
	final NdActionDispatcher owner;
	private Activity activity;
	private RequestContent request;

	public PayResultCallback(NdActionDispatcher owner, Activity activity, RequestContent request) {
		this.owner = owner;
		this.activity = activity;
		this.request = request;
	}

	@Override
	public final void onPayCallback(int reasultCode, String errMsg) {
		if (reasultCode == 0) {
			ShuCheng.refreshSession();
			if (activity != null && activity instanceof ShowInfoBrowserActivity) {
				((ShowInfoBrowserActivity) activity).onPaySuccess();
			}
		} else if (request != null && !TextUtils.isEmpty(request.BuyItemInfo)) {
			ToastUtil.show(R.string.i91pay_pay_failed);
		}
		Logger.debug(String.format(Locale.getDefault(), "Run91PayCallBack, resultCode=%d, errorMsg=%s", reasultCode, errMsg));
	}
}
