package com.qd.smreader.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.AppConstants;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.zone.sessionmanage.UserSession;
import com.qd.smreader.zone.sessionmanage.login.BindPhoneTask;
import com.qd.smreaderlib.util.Logger;

import org.json.JSONObject;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Session settings shared by the login paths: the account of another platform (QQ, Weibo,
 * WeChat, a token login) that logs in instead of the stored one, and the cookies the server set
 * at the last login.
 */
public final class SessionConfig {
    private static final String PREFS = "session_config";
    private static final String KEY_THIRD_PARTY = "third_party";

    private static final SessionConfig instance = new SessionConfig();

    private final Map<String, String> cookies = new HashMap<String, String>();

    private SessionConfig() {
    }

    public static SessionConfig getInstance() {
        return instance;
    }

    public boolean hasThirdPartyLogin() {
        Map<String, String> params = getThirdPartyParams();
        return params != null && !params.isEmpty();
    }

    /** The account of another platform that logs in, or null. */
    public Map<String, String> getThirdPartyParams() {
        Context context = ApplicationInit.appContext;
        if (context == null) {
            return null;
        }
        String json = prefs(context).getString(KEY_THIRD_PARTY, null);
        if (json == null) {
            return null;
        }
        Map<String, String> params = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, object.optString(key));
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return params;
    }

    /** Sets (or, with null, clears) the account of another platform used for the next logins. */
    public void setThirdPartyParams(Map<String, String> params) {
        Context context = ApplicationInit.appContext;
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        if (params == null || params.isEmpty()) {
            editor.remove(KEY_THIRD_PARTY);
        } else {
            editor.putString(KEY_THIRD_PARTY, new JSONObject(params).toString());
        }
        editor.commit();
    }

    /** The server's cookies from the last login are held. */
    public boolean isLoggedIn() {
        synchronized (cookies) {
            return !cookies.isEmpty();
        }
    }

    public Map<String, String> getCookies() {
        synchronized (cookies) {
            return new HashMap<String, String>(cookies);
        }
    }

    /** Logs in with a token given by another platform's login page. */
    public void login(BaseActivity activity, String userName, String token, UserSession session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("UID", userName);
        params.put("USERNAME", userName);
        params.put("NICKNAME", userName);
        params.put("LOGINTYPE", "");
        params.put("ACCESSTOKEN", token);
        params.put("SEXY", "0");
        params.put("HEADERIMG", "");
        setThirdPartyParams(params);
        new BindPhoneTask(activity, session, true).execute();
    }

    /** Takes the cookies that the server set at login from the app's cookie store. */
    public static void update() {
        CookieHandler handler = CookieHandler.getDefault();
        if (!(handler instanceof CookieManager)) {
            return;
        }
        synchronized (instance.cookies) {
            instance.cookies.clear();
            for (HttpCookie cookie : ((CookieManager) handler).getCookieStore().getCookies()) {
                if (!cookie.hasExpired()) {
                    instance.cookies.put(cookie.getName(), cookie.getValue());
                }
            }
        }
    }

    /** Hands the login cookies to the web views, so that web pages share the session. */
    public static void sync() {
        try {
            android.webkit.CookieManager webCookies = android.webkit.CookieManager.getInstance();
            for (Map.Entry<String, String> entry : instance.getCookies().entrySet()) {
                webCookies.setCookie(AppConstants.BASE_URL, entry.getKey() + "=" + entry.getValue());
            }
            webCookies.flush();
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
