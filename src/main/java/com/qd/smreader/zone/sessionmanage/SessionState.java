package com.qd.smreader.zone.sessionmanage;

import android.text.TextUtils;

/**
 * The account that is logged in now, set after each successful login.
 */
public final class SessionState {

    private static volatile UserSession current;

    private SessionState() {
    }

    /**
     * @param sessionId the session id the server gave at login
     * @param session the account that logged in
     */
    public static void update(String sessionId, UserSession session) {
        if (session != null && !TextUtils.isEmpty(sessionId)) {
            session.setSessionId(sessionId);
        }
        current = session;
    }

    public static UserSession getCurrent() {
        return current;
    }

    /** A phone number is bound to the account. */
    public static boolean isAccountBound() {
        UserSession session = current;
        return session != null && !TextUtils.isEmpty(session.getMobilePhone());
    }

    /** The account comes from another platform (QQ, Weibo, WeChat...). */
    public static boolean isOtherAccountBound() {
        UserSession session = current;
        return session != null && session.getAccountType() != 0;
    }
}
