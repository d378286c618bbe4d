package com.qd.smreaderlib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes texts for query strings and form bodies.
 */
public final class UrlEncoder {
    private UrlEncoder() {
    }

    public static String encode(String text) {
        try {
            return encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String encode(String text, String charset) throws UnsupportedEncodingException {
        return text == null ? "" : URLEncoder.encode(text, charset);
    }
}
