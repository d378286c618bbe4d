package com.qd.smreaderlib.parser.ndb;

import java.io.File;
import java.util.HashMap;

/**
 * Stand-in for the NDB book container parser (a closed format): it only tells whether the file
 * can be opened and which kind of book it is. No NDB content is decoded; every readable file
 * counts as a text book (type 1). Types 2 and 3 are magazines and comics.
 */
public final class NdbBook {
    public static final int TYPE_TEXT = 1;

    private static final HashMap<String, NdbBook> CACHE = new HashMap<String, NdbBook>();

    private final File file;

    private NdbBook(File file) {
        this.file = file;
    }

    public static synchronized NdbBook open(String path) {
        if (path == null) {
            return null;
        }
        NdbBook book = CACHE.get(path);
        if (book == null) {
            File file = new File(path);
            if (!file.isFile()) {
                return null;
            }
            book = new NdbBook(file);
            CACHE.put(path, book);
        }
        return book;
    }

    static synchronized void clearCache() {
        CACHE.clear();
    }

    public boolean isValid() {
        return file.isFile() && file.canRead() && file.length() > 0;
    }

    /** The id of a book downloaded from the store: its file is named after it ("1234.ndb"). */
    public String getBookId() {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        return base.matches("\\d+") ? base : "";
    }

    public int getBookType() {
        return TYPE_TEXT;
    }
}
