package com.qd.smreader.util;

/**
 * Reads numbers from texts without throwing.
 */
public final class IntParser {
    private IntParser() {
    }

    public static int parseInt(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** An optional sign followed by digits only. */
    public static boolean isInteger(String text) {
        return text != null && text.trim().matches("[-+]?\\d+");
    }

    /** A decimal number, with or without a fraction. */
    public static boolean isNumber(String text) {
        return text != null && text.trim().matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");
    }
}
