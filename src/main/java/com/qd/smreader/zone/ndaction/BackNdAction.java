/*
 * Handles the "back" web action by going back in the WebView history when it can. Otherwise it
 * finishes the activity, but only if that activity is the root one.
 */
package com.qd.smreader.zone.ndaction;

import android.webkit.WebView;

import com.qd.smreader.util.DisplayUtil;

public class BackNdAction extends NdAction {
    @Override
    public final String getActionName() {
        return "back";
    }

    @Override
    public final int execute(WebView webView, ActionParams params, ActionMessageHandler handler) {
        super.execute(webView, params, handler);
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (DisplayUtil.isRootActivity(getActivity())) {
            getActivity().finish();
        }
        return 0;
    }
}
