/*
 * Accepts files whose absolute path ends with the given suffix. A null suffix becomes the text
 * "null" through String.valueOf, so only paths ending in "null" match.
 */
package com.qd.smreader.zone.novelzone;

import java.io.File;
import java.io.FileFilter;

final class SuffixFileFilter implements FileFilter {
    private final String suffix;
    SuffixFileFilter(String suffix) {
        super();
        this.suffix = suffix;
    }

    @Override
    public final boolean accept(File pathname) {
        return pathname.getAbsolutePath().endsWith(new StringBuilder(String.valueOf(this.suffix)).append("").toString());
    }
}
