package com.qd.smreader.bookread.text.textpanel.source;

/**
 * Hands the page builder the chapters of the book being read.
 */
public interface ChapterProvider {
    /** The chapter with this index, or null when the source has no such chapter. */
    ChapterInfo getChapter(int index);

    ChapterInfo getCurrentChapter();

    int getChapterIndex();
}
