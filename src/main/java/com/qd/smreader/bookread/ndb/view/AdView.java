package com.qd.smreader.bookread.ndb.view;

/**
 * Where the magazine ads shown between pages are kept: the unpacked ad pictures and the zip they
 * come in, in the app's download folder, which the shelf does not list.
 */
public final class AdView {
    public static final String adDir = "/download/magazine/ad";
    public static final String adZipPath = "/download/magazine/ad.zip";

    private AdView() {
    }
}
