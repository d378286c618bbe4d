package com.qd.smreader.share.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads the parameters of a redirect address, from its query and from its fragment.
 */
public final class UrlParser {
    private UrlParser() {
    }

    /** "a://b/c?x=1#y=2" gives x=1 and y=2; a name without a value gets "". */
    public static Bundle parseUrl(String url) {
        Bundle values = new Bundle();
        if (TextUtils.isEmpty(url)) {
            return values;
        }
        Uri uri = Uri.parse(url);
        for (String part : new String[] {uri.getEncodedQuery(), uri.getEncodedFragment()}) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            for (String pair : part.split("&")) {
                if (pair.length() == 0) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = Uri.decode(eq < 0 ? pair : pair.substring(0, eq));
                values.putString(name, eq < 0 ? "" : Uri.decode(pair.substring(eq + 1)));
            }
        }
        return values;
    }
}
