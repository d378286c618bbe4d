package com.qd.smreaderlib.util;

import java.io.UnsupportedEncodingException;

/**
 * URL-encoding in the given character set.
 */
public final class EncodeUtil {
    private EncodeUtil() {
    }

    public static String urlEncode(String text, String charset) throws UnsupportedEncodingException {
        return UrlEncoder.encode(text, charset);
    }

    public static String encode(String text, String charset) throws UnsupportedEncodingException {
        return UrlEncoder.encode(text, charset);
    }
}
