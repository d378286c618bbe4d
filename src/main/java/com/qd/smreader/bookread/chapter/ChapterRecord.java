package com.qd.smreader.bookread.chapter;

/**
 * Identifies the chapter notes belong to: the chapter key and the file it is read from.
 */
public final class ChapterRecord {
    public String key;
    public String path;

    public ChapterRecord(String key, String path) {
        this.key = key;
        this.path = path;
    }
}
