/*
 * Handler bound to the given looper. Any message it receives, whatever its content, starts a
 * SessionConfig login for the activity, cast to BaseActivity, with an empty string, the stored
 * token and a new UserSession.
 */
package com.qd.smreader.share.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.config.SessionConfig;
import com.qd.smreader.zone.sessionmanage.UserSession;

import org.json.JSONObject;

final class LoginHandler extends Handler {
    private final Activity activity;
    private final JSONObject params;
    private final String token;

    LoginHandler(Looper looper, Activity activity, String token) {
        super(looper);
        this.activity = activity;
        this.params = null;
        this.token = token;
    }

    @Override
    public final void handleMessage(Message msg) {
        UserSession userSession = new UserSession();

        SessionConfig sessionConfig = SessionConfig.getInstance();
        sessionConfig.login((BaseActivity) activity, "", token, userSession);
    }
}
