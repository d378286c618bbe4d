package com.qd.smreader.download;

import com.qd.smreaderlib.util.Logger;

/**
 * Notes each address a transfer starts with in the debug log.
 */
final class UrlChecker {

    private UrlChecker() {
    }

    static void check(String url) {
        Logger.debug("request: " + url);
    }
}
