package com.qd.smreaderlib.parser.ndb;

import java.io.File;
import java.util.HashMap;

/**
 * Stand-in for the NDB book container parser (a closed format that no served library reads): no
 * NDB content is decoded, so no book counts as valid and the viewers say it cannot be opened.
 * Types 2 and 3 are magazines and comics, 1 a text book.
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

    /** Whether the book can be read: never, as its content cannot be decoded. */
    public boolean isValid() {
        return false;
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
