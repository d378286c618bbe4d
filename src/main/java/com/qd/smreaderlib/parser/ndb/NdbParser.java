package com.qd.smreaderlib.parser.ndb;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Device identity used by the NDB book requests (the IMEI and the mobile key sent with them), and
 * the cache of opened NDB books.
 */
public final class NdbParser {
    private static final String UNKNOWN_IMEI = "000000000000000";

    private NdbParser() {
    }

    /** The phone's IMEI; the Android id when the phone will not tell it. */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm != null ? tm.getDeviceId() : null;
        } catch (Exception e) {
            imei = null;
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return TextUtils.isEmpty(imei) ? UNKNOWN_IMEI : imei;
    }

    /** A stable key of this device: the first 16 hex digits of the MD5 of its IMEI, upper case. */
    public static String getMobileKey(Context context) {
        return DigestUtils.md5Hex(getImei(context)).substring(0, 16).toUpperCase();
    }

    /** Closes the NDB books kept open. */
    public static void release() {
        NdbBook.clearCache();
    }
}
