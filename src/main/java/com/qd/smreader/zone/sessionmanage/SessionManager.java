package com.qd.smreader.zone.sessionmanage;

import android.text.TextUtils;

/**
 * What the rest of the app asks about the session: is a user logged in, who, and with which
 * session id. The logged-in account itself is held by SessionState.
 */
public final class SessionManager {

    private static final SessionManager instance = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public static UserSession getSession() {
        return SessionState.getCurrent();
    }

    public static UserSession getCurrentSession() {
        return getSession();
    }

    public static UserSession getUser() {
        return getSession();
    }

    /** A user is logged in when the server gave the current account a session id. */
    public static boolean isLoggedIn() {
        UserSession session = getSession();
        return session != null && !TextUtils.isEmpty(session.getSessionId());
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static boolean hasSession() {
        return isLoggedIn();
    }

    public static String getSessionId() {
        UserSession session = getSession();
        return session == null || session.getSessionId() == null ? "" : session.getSessionId();
    }

    public static String getUserId() {
        UserSession session = getSession();
        return session == null || session.getUserId() == null ? "" : session.getUserId();
    }

    public static String getAccountName() {
        UserSession session = getSession();
        return session == null ? "" : session.getUserName();
    }

    public static String getRechargeTip() {
        UserSession session = getSession();
        return session == null ? null : session.getRechargeTip();
    }

    public static boolean isVip() {
        UserSession session = getSession();
        return session != null && session.isVip();
    }

    /** 1 VIP, 0 not, -1 no user logged in. */
    public static int getVipStatus() {
        UserSession session = getSession();
        return session == null ? -1 : (session.isVip() ? 1 : 0);
    }

    public final void setVip(boolean vip) {
        UserSession session = getSession();
        if (session != null) {
            session.setVip(vip ? 1 : 0);
        }
    }

    public static boolean isPhoneBound() {
        return SessionState.isAccountBound();
    }

    /** An account with a password can be logged into again after switching away from it. */
    public static boolean canChangeAccount() {
        UserSession session = getSession();
        return session != null && session.hasSetPassword();
    }

    /** Takes over the stored changes of the account that is logged in. */
    public static void updateSession(UserSession account) {
        UserSession session = getSession();
        if (account != null && session != null && account.getUserName() != null
                && account.getUserName().equalsIgnoreCase(session.getUserName())) {
            SessionState.update(session.getSessionId(), account);
        }
    }
}
