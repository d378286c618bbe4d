package com.qd.smreaderlib.chapter.split;

/**
 * A chapter found in a text file: its heading and the byte offset where the heading line starts.
 */
public class ChapterEntry {
    public final String title;
    public final long offset;

    public ChapterEntry(String title, long offset) {
        this.title = title;
        this.offset = offset;
    }
}
