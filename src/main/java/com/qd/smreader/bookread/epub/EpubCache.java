package com.qd.smreader.bookread.epub;

import com.qd.smreader.ApplicationInit;
import com.qd.smreaderlib.util.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the epub book last opened, so moving between its chapters does not parse it again.
 */
public final class EpubCache {
    private static String path;
    private static EpubBook book;

    private EpubCache() {
    }

    /** The parsed book, or null when the file is not a readable epub. */
    public static synchronized EpubBook get(String bookPath) {
        if (bookPath == null) {
            return null;
        }
        if (bookPath.equals(path) && book != null) {
            return book;
        }
        File file = new File(bookPath);
        File dir = new File(ApplicationInit.appContext.getCacheDir(),
                "epub/" + Integer.toHexString(file.getAbsolutePath().hashCode()) + "_" + file.lastModified());
        try {
            book = new EpubBook(file, dir);
            path = bookPath;
        } catch (IOException e) {
            Logger.error(e);
            book = null;
            path = null;
        }
        return book;
    }

    public static synchronized void clear() {
        book = null;
        path = null;
    }
}
