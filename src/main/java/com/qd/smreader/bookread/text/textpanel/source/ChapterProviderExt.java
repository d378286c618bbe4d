package com.qd.smreader.bookread.text.textpanel.source;

/**
 * What the text panel needs from the source beyond the chapters themselves.
 */
public interface ChapterProviderExt extends ChapterProvider {
    int getChapterCount();

    /** Identifies the book for its notes and bookmarks. */
    String getBookKey();

    /** A fixed panel width, or -1 for the display width. */
    int getCustomWidth();

    /** A fixed panel height, or -1 for the display height. */
    int getCustomHeight();
}
