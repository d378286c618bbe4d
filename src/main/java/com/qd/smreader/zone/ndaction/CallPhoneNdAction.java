/*
 * Handles the "callphone" web action by opening a view intent for a tel: URI built from the action
 * value. It returns 0 once the activity is started, and -1 when the activity, params or value is
 * missing or starting the activity throws. Both entry points share this path.
 */
package com.qd.smreader.zone.ndaction;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

public class CallPhoneNdAction extends NdAction {
    @Override
    public final String getActionName() {
        return "callphone";
    }

    @Override
    protected final int execute(ActionParams params, ActionMessageHandler handler, boolean isSync) {
        return execute(null, params, handler);
    }

    @Override
    protected final int execute(WebView webView, ActionParams params, ActionMessageHandler handler) {
        try {
            if (!(getActivity() == null || params == null || TextUtils.isEmpty(params.getValue()))) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder("tel:").append(params.getValue()).toString()));
                getActivity().startActivity(intent);
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
