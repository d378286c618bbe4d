package com.qd.smreader.util;

/**
 * Brings back the book read last; the shell offers it in the last-read dialog (ShuCheng.showShelfDialog).
 */
public final class ArchiveOpener {
    private ArchiveOpener() {
    }

    /** A book was read before, so there is something to bring back. */
    public static boolean isAvailable() {
        return DisplayUtil.canShowLastRead();
    }

    /**
     * The splash has gone on a shelf resume. The shell offers the book read last on that same
     * resume itself (its message 1111 once the slide menu is set up), so no second dialog here.
     */
    public static void open() {
    }
}
