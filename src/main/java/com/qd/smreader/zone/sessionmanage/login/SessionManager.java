/*
 * Provides one shared SessionManager whose login signs in automatically with third-party
 * parameters or the stored account, following LoginTask.login but returning a boolean. On success
 * it records the session and hands the WebView and ShuCheng work to a SessionHandler on the main
 * looper. It starts the socket connection and the party data pull from the calling thread.
 */
package com.qd.smreader.zone.sessionmanage.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qd.netprotocol.NdDataHelper;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.bookshelf.usergrade.UserGradeActivity;
import com.qd.smreader.chat.socket.SocketClient;
import com.qd.smreader.config.SessionConfig;
import com.qd.smreader.zone.sessionmanage.LoginSession;
import com.qd.smreader.zone.sessionmanage.SessionHelper;
import com.qd.smreader.zone.sessionmanage.SessionState;
import com.qd.smreader.zone.sessionmanage.UserSession;
import com.qd.smreaderlib.util.Logger;

import java.util.Map;

public final class SessionManager {

    private static class SessionManagerHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the instance is
         * created lazily and only once, and JVM class initialization makes that thread-safe.
         */
        private static final SessionManager instance = new SessionManager();
    }

    public static SessionManager getInstance() {
        return SessionManagerHolder.instance;
    }

    /**
     * 使用保存的账号自动登录
     * 
     * @return 登录成功时为 true
     */
    public final boolean login() {
        // Uses the same path choice as LoginTask.login: third-party only with the flag set and a
        // non-empty map, otherwise account login with the stored or a blank session.
        final boolean b2PaySessionAvailable = SessionConfig.getInstance().hasThirdPartyLogin();
        UserSession session;
        Map<String, String> map = null;
        if (b2PaySessionAvailable) {
            session = new UserSession();
            map = SessionConfig.getInstance().getThirdPartyParams();
        } else {
            session = SessionHelper.getActiveAccount(ApplicationInit.appContext);
            if (session == null) {
                session = new UserSession();
            }
            session.setLoginType(0);
        }
        final LoginResult result = new LoginResult();
        result.setCode(3);
        if (session != null) {
            final Context context = ApplicationInit.appContext;
            LoginSession loginSession = new LoginSession();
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
                    SessionHelper.persistAccount(session, ApplicationInit.appContext);
                    SessionState.update(loginSession.getResultMessage(), session);
                    result.setCode(1);
                    // The WebView and view work must run on the main thread, while login may be
                    // called from any thread, so that work is posted to the main looper.
                    Handler handler = new SessionHandler(this, Looper.getMainLooper());
                    handler.sendEmptyMessage(0);
                    SocketClient.getInstance().connectAsync();
                    NdDataHelper.pullPartyData(NdDataHelper.getChangeParty());

                } else {
                    result.setCode(2);
                }
            } catch (Exception e) {
                Logger.e(e);
                result.setCode(2);
            }
        }
        // Runs whatever the outcome, including after an exception.
        UserGradeActivity.refreshBookshelf();
        // Codes 2 and 3 both map to false.
        return (result.getCode() == 1);
    }

    private SessionManager() {
    }
}
