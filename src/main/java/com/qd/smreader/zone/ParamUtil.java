package com.qd.smreader.zone;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Reads the address a book was opened from (the "key_primeval_url" extra). That value is either a
 * plain address or an action such as "ndaction:readonline(url)"; the helpers here give the
 * address inside, decoded, which is what the chapter and purchase requests are made against.
 */
public final class ParamUtil {

    private static final String ACTION_PREFIX = "ndaction:";

    private ParamUtil() {
    }

    /**
     * The address inside an "ndaction:name(url)" action, URL-decoded; a plain address comes back
     * as it is (decoded), and null stays null.
     */
    public static String parseUrl(String primevalUrl) {
        if (primevalUrl == null) {
            return null;
        }
        String inner = primevalUrl.trim();
        int open = inner.indexOf('(');
        if (inner.startsWith(ACTION_PREFIX) && open > 0 && inner.endsWith(")")) {
            inner = inner.substring(open + 1, inner.length() - 1);
        }
        try {
            return URLDecoder.decode(inner, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return inner;
        } catch (IllegalArgumentException e) {
            // A stray '%' that is no escape leaves the address undecoded.
            return inner;
        }
    }

    /** Same as {@link #parseUrl(String)}; the name the reader screens use. */
    public static String parse(String primevalUrl) {
        return parseUrl(primevalUrl);
    }
}
