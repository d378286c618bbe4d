package com.qd.smreader.bookread.ndb.storage.path;

/**
 * Where a downloaded NDB file of a kind (1 book, 2 magazine, 3 comic) and id is kept, relative to
 * the storage root.
 */
public final class NdbFileResolver {
    private static final String[] KINDS = {"", "book", "magazine", "comic"};

    private NdbFileResolver() {
    }

    public static String resolveFile(int kind, long id) {
        String dir = kind > 0 && kind < KINDS.length ? KINDS[kind] : "other";
        return "/download/" + dir + "/" + id + ".ndb";
    }
}
