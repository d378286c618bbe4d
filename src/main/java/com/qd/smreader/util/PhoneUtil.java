package com.qd.smreader.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.qd.smreader.ApplicationInit;

/**
 * Facts of the phone that the server asks for.
 */
public final class PhoneUtil {
    private PhoneUtil() {
    }

    /** The subscriber id of the SIM card, or "" without a card or the permission to read it. */
    public static String getImsi() {
        try {
            TelephonyManager tm = (TelephonyManager) ApplicationInit.appContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }
}
