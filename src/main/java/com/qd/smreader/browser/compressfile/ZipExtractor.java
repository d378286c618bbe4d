package com.qd.smreader.browser.compressfile;

import java.io.IOException;

/**
 * Takes entries out of a zip archive.
 */
public class ZipExtractor extends CompressExtractor {

    public ZipExtractor(String path) {
        super(path);
    }

    /** Takes out the entry at index among the files (its name when index is below 0). */
    public void extract(String entryName, int index) throws IOException {
        extractEntry(entryName, index);
    }
}
