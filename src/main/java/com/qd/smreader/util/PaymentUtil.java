package com.qd.smreader.util;

/**
 * What the purchase dialogs may offer.
 */
public final class PaymentUtil {
    private PaymentUtil() {
    }

    /** One-key payment needs a bound pay account, which this build has none of: pay by SMS. */
    public static boolean canPayByOneKey() {
        return false;
    }
}
