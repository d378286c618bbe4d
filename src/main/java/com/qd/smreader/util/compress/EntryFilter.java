package com.qd.smreader.util.compress;

import java.util.zip.ZipEntry;

/**
 * Picks the entries of an archive that a viewer can show.
 */
public interface EntryFilter {

    boolean isSupportedEntry(ZipEntry entry);
}
