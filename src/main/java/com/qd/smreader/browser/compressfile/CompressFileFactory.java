package com.qd.smreader.browser.compressfile;

import java.util.Locale;

/**
 * Opens an archive by its suffix: rar through unrar, anything else as a zip.
 */
public final class CompressFileFactory {

    private CompressFileFactory() {
    }

    public static CompressFile create(String path) {
        if (path != null && path.toLowerCase(Locale.getDefault()).endsWith(".rar")) {
            return new RarCompressFile(path);
        }
        return new CompressExtractor(path);
    }
}
