package com.qd.smreader.common.db;

/**
 * Text put inside a quoted SQL literal.
 */
public final class SqlUtil {

    private SqlUtil() {
    }

    /** The text with each single quote doubled; null gives "". */
    public static String escape(String text) {
        return text == null ? "" : text.replace("'", "''");
    }
}
