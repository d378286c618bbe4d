/*
 * Handles the "callsmssend" web action by sending the "conent" text to the "phone" number as SMS
 * parts. Before sending it registers a receiver for the sent-status broadcast and, on a
 * BaseActivity, shows a waiting indicator. After the sends it keeps the built return URL and the
 * WebView in fields, and the receiver is constructed with this action. On failure it unregisters
 * the receiver, hides the indicator and returns -1.
 */
package com.qd.smreader.zone.ndaction;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.UrlBuilder;

public class CallSmsSendNdAction extends NdAction {
    String returnUrl;
    BroadcastReceiver sendReceiver = new SmsSendReceiver(this);
    WebView webView;

    @Override
    public final String getActionName() {
        return "callsmssend";
    }

    @Override
    protected final int execute(ActionParams params, ActionMessageHandler handler, boolean isSync) {
        super.execute(params, handler, isSync);
        return 0;
    }

    @Override
    protected final int execute(WebView webView, ActionParams params, ActionMessageHandler handler) {
        String phone = params.getParam("phone");
        String content = params.getParam("conent");
        // Unregistering first clears a registration left by an earlier call, so the receiver is
        // not registered twice.
        unregisterSendReceiver(getActivity());
        try {
            try {
                getActivity().registerReceiver(this.sendReceiver, new IntentFilter("com.qd.smreader.zone.ndaction.CallSmsSend"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (getActivity() instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) getActivity();
                activity.showWaiting(0);
            }
            SmsManager smsManager = SmsManager.getDefault();
            Intent sent = new Intent("com.qd.smreader.zone.ndaction.CallSmsSend");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, sent, 0);
            // divideMessage splits long text into SMS-sized parts, and every part is sent with the
            // same pending intent for its sent status.
            for (String smsText : smsManager.divideMessage(content)) {
                smsManager.sendTextMessage(phone, null, smsText, pendingIntent, null);
            }
            this.returnUrl = params.getParam("return_url");
            if (!TextUtils.isEmpty(this.returnUrl)) {
                // A non-empty return URL is prefixed with the app data directory before UrlBuilder
                // builds it, and an empty one is kept as is.
                this.returnUrl = UrlBuilder.build(new StringBuilder(String.valueOf(ApplicationInit.dataDir)).append(this.returnUrl).toString());
            }
            this.webView = webView;
            return 0;
        } catch (Exception e2) {
            e2.printStackTrace();
            unregisterSendReceiver(getActivity());
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).hideWaiting();
            }
            return -1;
        }
    }

    /**
     * Android throws when the receiver is not registered, so the exception is only printed and a
     * first call passes through harmlessly.
     */
    void unregisterSendReceiver(Context context) {
        try {
            context.unregisterReceiver(this.sendReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
