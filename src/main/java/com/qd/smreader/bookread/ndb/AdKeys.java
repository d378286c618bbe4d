package com.qd.smreader.bookread.ndb;

/**
 * The key and initial value that sign the request for the magazine ad pack, so the server can
 * tell the client's version string is genuine.
 */
public final class AdKeys {
    public static final String key = "smreader.magazine.ad";
    public static final String iv = "20130801";

    private AdKeys() {
    }
}
