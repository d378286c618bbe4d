package com.qd.smreader.bookread.ndb.view;

/**
 * Where the magazine ads shown between pages are kept: the unpacked ad pictures and the zip they
 * come in, under the storage root.
 */
public final class AdView {
    public static final String adDir = "/magazine/ad";
    public static final String adZipPath = "/magazine/ad.zip";

    private AdView() {
    }
}
