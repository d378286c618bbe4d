package com.qd.smreader.bookread.data;

import com.qd.smreaderlib.parser.ndb.NdbBook;

import java.util.Locale;

/**
 * Tells NDB/QDB books apart and opens them.
 */
public final class NdbFileHelper {
    private NdbFileHelper() {
    }

    public static boolean isNdbFile(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.getDefault());
        return lower.endsWith(".ndb") || lower.endsWith(".qdb");
    }

    /** The book at the path; null when it is not a readable file. */
    public static NdbBook parse(String path) {
        return NdbBook.open(path);
    }
}
