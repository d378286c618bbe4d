package com.qd.smreader.common;

import android.content.Context;
import android.text.TextUtils;

import com.qd.smreader.AppConstants;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.http.ClientInfo;
import com.qd.smreader.http.ParamPair;
import com.qd.smreader.zone.sessionmanage.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Completes the addresses of the app's server: relative addresses get the server root, and every
 * request carries the client's common parameters (session, product, versions, channel, screen).
 */
public final class UrlBuilder {

    /** The common parameters, in the order they are added. */
    private static final String[] COMMON_KEYS = {"mt", "sessionid", "pid", "ver", "clientver", "chl", "resolution"};

    private UrlBuilder() {
    }

    /** Adds the common parameters the url does not carry yet; ndaction and local addresses stay as they are. */
    public static String build(String url) {
        if (TextUtils.isEmpty(url) || !isHttp(url)) {
            return url;
        }
        String result = url;
        String[] values = {"4", SessionManager.getSessionId(), AppConstants.PRODUCT_ID,
                AppConstants.PROTOCOL_VERSION, ApplicationInit.versionName, ApplicationInit.channelId,
                ApplicationInit.resolution};
        for (int i = 0; i < COMMON_KEYS.length; i++) {
            if (getParam(result, COMMON_KEYS[i]) == null) {
                result = appendRaw(result, COMMON_KEYS[i], encodeValue(values[i]));
            }
        }
        return result;
    }

    /** The address of a page the context opens (see build). */
    public static String build(Context context, String url) {
        return build(url);
    }

    /** Like build, and a relative address is first taken from the server root. */
    public static String buildUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String result = url.trim();
        int colon = result.indexOf(':');
        if (colon < 0 || result.substring(0, colon).matches(".*[/?#].*")) {
            result = BaseUrlProvider.getBaseUrl() + (result.startsWith("/") ? result.substring(1) : result);
        }
        return build(result);
    }

    /** The address the in-app browser opens for a server link. */
    public static String buildVisitUrl(Context context, String url) {
        return buildUrl(url);
    }

    /** The url without the common parameters, so that it names the same data in every session. */
    public static String getCacheKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String result = url;
        for (String key : COMMON_KEYS) {
            result = removeParam(result, key);
        }
        return result;
    }

    /** Sets the parameter name to value (URL-encoded), replacing an earlier value of it. */
    public static String addParam(String url, String name, String value) {
        if (url == null || TextUtils.isEmpty(name)) {
            return url;
        }
        return appendRaw(removeParam(url, name), name, encodeValue(value));
    }

    /** The form body of a client error report (the fields RequestHelper.postRequestAsync takes). */
    public static byte[] buildPostData(String star, String app, String netway, String channel, String imei,
            String identity, String es) {
        return ClientInfo.buildPostBody(new ParamPair("star", encodeValue(star)), new ParamPair("app", encodeValue(app)),
                new ParamPair("netway", encodeValue(netway)), new ParamPair("channel", encodeValue(channel)),
                new ParamPair("imei", encodeValue(imei)), new ParamPair("identity", encodeValue(identity)),
                new ParamPair("es", encodeValue(es)));
    }

    /** The url with the common parameters (see build). */
    public static String appendCommonParams(String url) {
        return build(url);
    }

    public static String appendParams(String url) {
        return build(url);
    }

    /** Percent-encodes the characters that may not stand in a URL (spaces, non-ASCII), keeping its structure. */
    public static String encode(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c > 0x20 && c < 0x7f && c != '"' && c != '<' && c != '>' && c != '\\' && c != '^'
                    && c != '`' && c != '{' && c != '|' && c != '}') {
                out.append(c);
            } else if (Character.isHighSurrogate(c) && i + 1 < url.length() && Character.isLowSurrogate(url.charAt(i + 1))) {
                out.append(encodeValue(url.substring(i, i + 2)).replace("+", "%20"));
                i++;
            } else {
                out.append(encodeValue(String.valueOf(c)).replace("+", "%20"));
            }
        }
        return out.toString();
    }

    /** Undoes the HTML escapes that ndaction parameters carry (&amp;amp; &amp;lt; &amp;#40; ...). */
    public static String unescape(String text) {
        if (TextUtils.isEmpty(text) || text.indexOf('&') < 0) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int end = c == '&' ? text.indexOf(';', i) : -1;
            if (end > i + 1 && end - i <= 10) {
                String entity = text.substring(i + 1, end);
                String value = null;
                if ("amp".equals(entity)) {
                    value = "&";
                } else if ("lt".equals(entity)) {
                    value = "<";
                } else if ("gt".equals(entity)) {
                    value = ">";
                } else if ("quot".equals(entity)) {
                    value = "\"";
                } else if ("apos".equals(entity)) {
                    value = "'";
                } else if (entity.startsWith("#")) {
                    try {
                        int code = entity.startsWith("#x") || entity.startsWith("#X")
                                ? Integer.parseInt(entity.substring(2), 16) : Integer.parseInt(entity.substring(1));
                        value = String.valueOf((char) code);
                    } catch (NumberFormatException e) {
                        value = null;
                    }
                }
                if (value != null) {
                    out.append(value);
                    i = end + 1;
                    continue;
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    private static boolean isHttp(String url) {
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private static String encodeValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static String appendRaw(String url, String name, String value) {
        int hash = url.indexOf('#');
        String fragment = hash >= 0 ? url.substring(hash) : "";
        String base = hash >= 0 ? url.substring(0, hash) : url;
        String separator = base.indexOf('?') < 0 ? "?" : (base.endsWith("?") || base.endsWith("&") ? "" : "&");
        return base + separator + name + "=" + value + fragment;
    }

    /** The raw value of a query parameter, or null when the url does not have it. */
    private static String getParam(String url, String name) {
        int query = url.indexOf('?');
        if (query < 0) {
            return null;
        }
        for (String pair : url.substring(query + 1).split("[&#]")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equalsIgnoreCase(name)) {
                return eq < 0 ? "" : pair.substring(eq + 1);
            }
        }
        return null;
    }

    private static String removeParam(String url, String name) {
        int query = url.indexOf('?');
        if (query < 0) {
            return url;
        }
        int hash = url.indexOf('#', query);
        String fragment = hash >= 0 ? url.substring(hash) : "";
        String params = hash >= 0 ? url.substring(query + 1, hash) : url.substring(query + 1);
        StringBuilder kept = new StringBuilder();
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (pair.length() == 0 || key.equalsIgnoreCase(name)) {
                continue;
            }
            if (kept.length() > 0) {
                kept.append('&');
            }
            kept.append(pair);
        }
        return url.substring(0, query) + (kept.length() > 0 ? "?" + kept : "") + fragment;
    }
}
