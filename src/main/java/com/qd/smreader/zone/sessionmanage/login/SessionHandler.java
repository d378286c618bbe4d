/*
 * Runs the post-login UI work on the looper it is given. Any message, whatever its content, loads
 * the web login URL in a new WebView and then calls ShuCheng.refreshSession.
 */
package com.qd.smreader.zone.sessionmanage.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.qd.smreader.AppConstants;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.home.ShuCheng;

final class SessionHandler extends Handler {
    final SessionManager a;

    SessionHandler(SessionManager sessionManager, Looper looper) {
        super(looper);
        a = sessionManager;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Uses the application context, so no Activity is needed.
        WebView webView = new WebView(ApplicationInit.appContext);
        Context c = ApplicationInit.appContext;
        webView.loadUrl(UrlBuilder.build(AppConstants.WEB_LOGIN_URL));
        ShuCheng.refreshSession();
    }
}
