package com.qd.smreader.zone.ndaction;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.common.PaySmsBroadcastReceiver;
import com.qd.smreaderlib.util.Logger;

import java.util.ArrayList;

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
			ArrayList<String> parts = smsManager.divideMessage(content);
			// The last part's result goes to PaySmsBroadcastReceiver
			PendingIntent sent = PendingIntent.getBroadcast(ApplicationInit.appContext, 0,
					new Intent(ApplicationInit.appContext, PaySmsBroadcastReceiver.class), PendingIntent.FLAG_IMMUTABLE);
			for (int i = 0; i < parts.size(); i++) {
				smsManager.sendTextMessage(phone, null, parts.get(i), i == parts.size() - 1 ? sent : null, null);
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
