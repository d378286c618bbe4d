package com.qd.smreader.util.io;

import java.io.File;
import java.io.IOException;

/**
 * Clearing out old files.
 */
public final class FileHelper {

    private FileHelper() {
    }

    /** Deletes the files of the folder and its subfolders not changed for maxAge ms. */
    public static void deleteOlderThan(File dir, long maxAge) throws IOException {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        long limit = System.currentTimeMillis() - maxAge;
        for (File file : files) {
            if (file.isDirectory()) {
                deleteOlderThan(file, maxAge);
            } else if (file.lastModified() < limit && !file.delete()) {
                throw new IOException("cannot delete " + file);
            }
        }
    }
}
