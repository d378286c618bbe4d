package com.qd.smreader.download;

import android.content.ContentValues;
import android.text.TextUtils;

import java.net.URLDecoder;

/**
 * Splits the query of an address into its parameters.
 */
public final class UrlParamParser {

    private UrlParamParser() {
    }

    /** The decoded name=value pairs of the url's query; empty when it has none, null for no url. */
    public static ContentValues parseParams(String url) {
        if (url == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        int query = url.indexOf('?');
        if (query < 0) {
            return values;
        }
        int hash = url.indexOf('#', query);
        String params = hash >= 0 ? url.substring(query + 1, hash) : url.substring(query + 1);
        for (String pair : params.split("&")) {
            if (TextUtils.isEmpty(pair)) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                // keep the raw value
            }
            values.put(name, value);
        }
        return values;
    }
}
