package com.qd.smreaderlib.util;

/**
 * Small text checks.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Empty or only white space. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** The text without the separator at its start and end. */
    public static String trimSeparator(String text, String separator) {
        if (text == null || isEmpty(separator)) {
            return text;
        }
        String result = text;
        while (result.startsWith(separator)) {
            result = result.substring(separator.length());
        }
        while (result.endsWith(separator)) {
            result = result.substring(0, result.length() - separator.length());
        }
        return result;
    }
}
