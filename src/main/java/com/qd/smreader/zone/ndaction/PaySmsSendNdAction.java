package com.qd.smreader.zone.ndaction;

import android.telephony.SmsManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.qd.smreaderlib.util.Logger;

/**
 * paysmssend(phone,content): sends the pay message, with no page to return to.
 */
public class PaySmsSendNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "paysmssend";
	}

	@Override
	protected final int handleRequest(WebView webView, ActionParams params, ActionMessageHandler handler) {
		String phone = params == null ? null : params.getParam("phone");
		String content = params == null ? null : params.getParam("conent");
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(content)) {
			return -1;
		}
		try {
			SmsManager smsManager = SmsManager.getDefault();
			for (String smsText : smsManager.divideMessage(content)) {
				smsManager.sendTextMessage(phone, null, smsText, null, null);
			}
			return 0;
		} catch (Exception e) {
			Logger.error(e);
			return -1;
		}
	}

	@Override
	protected final int handleRequestWithFlag(ActionParams params, ActionMessageHandler handler, boolean flag) {
		return handleRequest(null, params, handler);
	}
}
