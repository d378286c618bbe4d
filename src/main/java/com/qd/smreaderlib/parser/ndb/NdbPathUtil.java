package com.qd.smreaderlib.parser.ndb;

import com.qd.smreaderlib.util.storage.StoragePaths;

/**
 * Builds the paths and keys of magazine issues and chapters: an issue lives in
 * "/magazine/&lt;type&gt;/&lt;code&gt;/&lt;issue&gt;" under the storage root, and a chapter position is
 * keyed as "&lt;name&gt;/&lt;magazine id&gt;/&lt;chapter&gt;/&lt;location&gt;/&lt;offset&gt;".
 */
public final class NdbPathUtil {
    static final String MAGAZINE_DIR = "/magazine/";

    private NdbPathUtil() {
    }

    public static String buildMagazinePath(int type, int code, int issue) {
        return StoragePaths.getAbsolutePath(MAGAZINE_DIR + type + "/" + code + "/" + issue);
    }

    public static String buildChapterKey(long magazineId, int chapterIndex, long location, int offset,
            String magazineName) {
        return (magazineName == null ? "" : magazineName) + "/" + magazineId + "/" + chapterIndex + "/"
                + location + "/" + offset;
    }
}
