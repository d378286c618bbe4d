package com.qd.smreaderlib.parser.ndb;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A magazine issue path built by {@link NdbPathUtil#buildMagazinePath}: ".../magazine/type/code/issue".
 * The content is the .ndb file in that folder; a ".tmp" file there means the download has
 * not finished.
 */
public final class NdbPath {
    private final String path;
    private final boolean valid;

    public NdbPath(String path) {
        this.path = path;
        this.valid = path != null && path.matches(".*" + NdbPathUtil.MAGAZINE_DIR + "\\d+/\\d+/\\d+/?$");
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isPartial() {
        return valid && list(".tmp").length > 0;
    }

    /** The book file, or null when it is not on the device. */
    public String getContent() {
        if (!valid) {
            return null;
        }
        File[] books = list(".ndb");
        return books.length > 0 ? books[0].getAbsolutePath() : null;
    }

    private File[] list(final String ending) {
        File[] files = new File(path).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(ending);
            }
        });
        return files == null ? new File[0] : files;
    }

    @Override
    public String toString() {
        return path;
    }
}
