/*
 * Static map from a tag to a set of ids, scoped to the current SessionManager session: before
 * reading or writing, a changed session clears the map and becomes the remembered one.
 */
package com.qd.smreader.payment;

import com.qd.smreader.AppConstants;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreader.zone.sessionmanage.UserSession;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * 支付记录的缓存，以对某个tag的gid保存着支付记录
 */
public final class SessionCache {

    private static UserSession session = SessionManager.getSession();
    private static HashMap<String, Set<String>> cache = new HashMap<String, Set<String>>(0);

    public static Set<String> getCache(String tag) {
        if (session == null && SessionManager.getSession() != null || session != null
                && session != SessionManager.getSession()) {
            cache.clear();
            session = SessionManager.getSession();
        }
        return cache.get(tag);
    }

    public static void clearIfMatches(String msg) {
        // A message containing the reset keyword, compared in lower case, wipes every entry
        // regardless of tag; a null msg throws a NullPointerException at toLowerCase.
        if (msg.toLowerCase(Locale.getDefault()).indexOf(AppConstants.CACHE_RESET_KEYWORD) != -1) {
            if (cache != null) cache.clear();
        }
    }

    public static void putCache(String tag, Set<String> gids, boolean add2Datatabase) {
        // Because && binds tighter than ||, when add2Datatabase is true a change from no session
        // to a signed-in one does not clear the map, while a change between two different sessions
        // still does.
        if (!add2Datatabase && session == null && SessionManager.getSession() != null
                || session != null && session != SessionManager.getSession()) {
            cache.clear();
            session = SessionManager.getSession();
        }
        cache.put(tag, gids);
    }

    public static boolean hasCache(String tag) {
        if (session == null && SessionManager.getSession() != null || session != null
                && session != SessionManager.getSession()) {
            cache.clear();
            session = SessionManager.getSession();
        }
        return cache.get(tag) != null;
    }
}
