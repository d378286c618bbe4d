/*
 * Logs in with third-party parameters or the stored active account, and reports the outcome to a
 * LoginListener. The static login runs the login call synchronously and records the new session in
 * SessionState. handleResult then reads that state to update the screen, so it must follow login
 * and run on the main thread. As an AsyncTask, doInBackground calls login off the main thread and
 * onPostExecute hands the result to handleResult.
 */
package com.qd.smreader.zone.sessionmanage.login;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.qd.netprotocol.NdDataHelper;
import com.qd.smreader.AppConstants;
import com.qd.smreader.R;
import com.qd.smreader.chat.socket.SocketClient;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.config.SessionConfig;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.home.listener.LoginListener;
import com.qd.smreader.zone.BookShopActivity;
import com.qd.smreader.zone.sessionmanage.LoginSession;
import com.qd.smreader.zone.sessionmanage.SessionHelper;
import com.qd.smreader.zone.sessionmanage.SessionState;
import com.qd.smreader.zone.sessionmanage.UserSession;
import com.qd.smreaderlib.util.Logger;

import java.util.Map;

public final class LoginTask extends AsyncTask<String, Void, LoginResult> {
    /**
     * May be null; handleResult checks it before each callback.
     */
    private LoginListener listener = null;
    private Context context;

    public LoginTask(Context context, LoginListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Result codes: 1 means logged in, 2 means the login call failed or threw, and 3 is the
     * starting value. The class lock serializes logins, so two logins never update the stored
     * account and session state at the same time.
     */
    public static synchronized LoginResult login(Context context) {
        // Third-party login runs only when this flag is set and the parameter map is non-empty.
        // With the flag set but no parameters, it falls back to account login with a blank
        // session.
        final boolean b2PaySessionAvailable = SessionConfig.getInstance().hasThirdPartyLogin();
        UserSession session;
        Map<String, String> map = null;
        if (b2PaySessionAvailable) {
            session = new UserSession();
            map = SessionConfig.getInstance().getThirdPartyParams();
        } else {
            session = SessionHelper.getActiveAccount(context);
            if (session == null) {
                session = new UserSession();
            }
            session.setLoginType(0);
        }
        final LoginResult result = new LoginResult();
        result.setCode(3);
        if (session != null) {
            LoginSession loginSession = new LoginSession();
            Message message = new Message();
            Bundle bundle = new Bundle();
            message.setData(bundle);
            try {
                int loginCode;
                if (b2PaySessionAvailable && null != map && map.size() > 0) {
                    loginCode = loginSession.loginThirdParty(session, map);
                } else {
                    loginCode = loginSession.loginWithAccount(session, false);
                }

                // 登录成功
                if (loginCode == 0 && loginSession.getResultMessage() != null) {
                    // 更新当前使用的账号信息
                    SessionHelper.persistAccount(session, context);
                    // A zero code with a null result message counts as failure. SessionState is
                    // set here so that handleResult can read the user name.
                    SessionState.update(loginSession.getResultMessage(), session);
                    result.setCode(1);
                    BindPhoneTask.start(LoginSession.getScoreServiceUrl());
                    // Marks each book shop section for reload once the login has succeeded.
                    BookShopActivity.needUpdateAll = true;
                    BookShopActivity.needUpdateRank = true;
                    BookShopActivity.needUpdateCategory = true;
                    BookShopActivity.needUpdateHome = true;
                } else {
                    result.setCode(2);
                }
            } catch (Exception e) {
                // Any exception, even one thrown after code 1 was set, turns the result into code
                // 2.
                Logger.e(e.toString());
                result.setCode(2);
            }
        }
        return result;
    }

    /**
     * Only code 1 runs the post-login steps; every other code ends in onFailure. It creates a
     * WebView and sets view text, so call it on the main thread, as onPostExecute does.
     */
    public static void handleResult(Context context, LoginResult loginResult, LoginListener listener) {
        if (loginResult.getCode() == 3) {
            if (listener != null) {
                listener.onFailure();
            }
        } else if (loginResult.getCode() == 1) {
            if (ShuCheng.titleView != null) {
                Logger.e(SessionState.getCurrent());
                ShuCheng.titleView.setText(context.getString(R.string.session_label_logout, SessionState.getCurrent()
                        .getUserName()));
            }
            ShuCheng.refreshSession();
            if (listener != null) {
                listener.onSuccess();
            }
            // A new WebView loads the web login URL and is not kept afterwards.
            new WebView(context).loadUrl(UrlBuilder.build(AppConstants.WEB_LOGIN_URL));
            SocketClient.getInstance().connectAsync();
            ShuCheng.showPendingDialog();
            NdDataHelper.pullPartyData(NdDataHelper.getChangeParty());
        } else {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    @Override
    protected final LoginResult doInBackground(String... arg0) {
        return login(context);
    }

    @Override
    protected final void onPostExecute(LoginResult result) {
        super.onPostExecute(result);
        handleResult(context, result, listener);
    }
}
