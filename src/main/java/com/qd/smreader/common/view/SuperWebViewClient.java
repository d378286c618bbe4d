package com.qd.smreader.common.view;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qd.smreader.zone.ndaction.NdActionDispatcher;

/**
 * WebViewClient of the app's web views: "ndaction:" links run as in-app commands, page state goes
 * to the listener.
 */
public class SuperWebViewClient extends WebViewClient {
    private final Activity activity;
    private ViewStateListener webClientListener;

    public SuperWebViewClient(Activity activity) {
        this.activity = activity;
    }

    public void setWebClientListener(ViewStateListener listener) {
        this.webClientListener = listener;
    }

    public ViewStateListener getWebClientListener() {
        return webClientListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (activity != null && url != null && url.startsWith("ndaction:")) {
            return NdActionDispatcher.create(activity).handleUrl(view, url, new WebLinkHandler(this), null, true);
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webClientListener != null) {
            webClientListener.onShow();
        }
    }
}
