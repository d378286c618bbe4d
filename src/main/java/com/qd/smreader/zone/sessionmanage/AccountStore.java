package com.qd.smreader.zone.sessionmanage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.qd.smreaderlib.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the accounts used on this device in the preferences file "accounts", one entry per user
 * name. Only one account has state 1: the one that logs in at start.
 */
public final class AccountStore {
    private static final String PREFS = "accounts";
    private static final String KEY_ACCOUNT = "account_";
    private static final String KEY_INFO = "info_";

    public static synchronized List<UserSession> loadAll(Context context) {
        List<UserSession> list = new ArrayList<UserSession>();
        for (Object value : prefs(context).getAll().values()) {
            if (value instanceof String) {
                UserSession session = decode((String) value);
                if (session != null) {
                    list.add(session);
                }
            }
        }
        return list;
    }

    /** The account that logs in at start, or null. */
    public static synchronized UserSession loadCurrent(Context context) {
        for (UserSession session : loadAll(context)) {
            if (session.getState() == 1) {
                return session;
            }
        }
        return null;
    }

    /** Saves the account; when it is the active one (state 1), every other one is made inactive. */
    public static synchronized void save(UserSession account, Context context) {
        String key = keyOf(account);
        if (key == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        if (account.getState() == 1) {
            for (UserSession other : loadAll(context)) {
                String otherKey = keyOf(other);
                if (other.getState() == 1 && otherKey != null && !otherKey.equals(key)) {
                    other.setState(0);
                    editor.putString(otherKey, encode(other));
                }
            }
        }
        editor.putString(key, encode(account));
        editor.commit();
    }

    public static synchronized void saveAccountInfo(String accountId, Context context, String info) {
        if (TextUtils.isEmpty(accountId) || info == null) {
            return;
        }
        context.getSharedPreferences(PREFS + "_info", Context.MODE_PRIVATE).edit()
                .putString(KEY_INFO + accountId, info).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String keyOf(UserSession account) {
        if (account == null || TextUtils.isEmpty(account.getUserName())) {
            return null;
        }
        return KEY_ACCOUNT + account.getUserName().toLowerCase(Locale.US);
    }

    private static String encode(UserSession session) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(session);
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }

    private static UserSession decode(String value) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            Object object = in.readObject();
            in.close();
            return object instanceof UserSession ? (UserSession) object : null;
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }
}
