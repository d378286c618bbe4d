package com.qd.smreader.common;

/**
 * Server addresses as the pages open them: relative addresses taken from the server root, with the
 * client's common parameters added.
 */
public final class UrlUtil {
    private UrlUtil() {
    }

    public static String formatUrl(String url) {
        return UrlBuilder.buildUrl(url);
    }

    public static String appendParams(String url) {
        return UrlBuilder.buildUrl(url);
    }

    public static String buildRequestUrl(String url) {
        return UrlBuilder.buildUrl(url);
    }
}
