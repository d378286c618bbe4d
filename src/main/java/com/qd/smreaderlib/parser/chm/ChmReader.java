package com.qd.smreaderlib.parser.chm;

import java.io.File;
import java.util.HashMap;

/**
 * Stand-in for the CHM (Microsoft compiled help) reader: no library of the build decodes the
 * format, so a book is only opened and nothing is taken out of it.
 */
public final class ChmReader {
    private static final HashMap<String, ChmReader> OPEN = new HashMap<String, ChmReader>();

    private final File file;

    private ChmReader(File file) {
        this.file = file;
    }

    /** The reader of a book, opened once and kept until {@link ChmCache#release()}. */
    public static synchronized ChmReader get(String path) {
        ChmReader reader = OPEN.get(path);
        if (reader == null) {
            reader = new ChmReader(new File(path));
            OPEN.put(path, reader);
        }
        return reader;
    }

    static synchronized void closeAll() {
        OPEN.clear();
    }

    /** An entry (page) of the book. */
    public static final class Item {
        private final String name;

        Item(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** The entry at this index of the book's table of contents; none can be read, so it is unnamed. */
    public Item getItem(int index) {
        return new Item("");
    }

    /** Takes the files with these endings out to the temp folder; returns how many it wrote. */
    public int extractFiles(String[] endings) {
        return file.isFile() ? 0 : -1;
    }
}
