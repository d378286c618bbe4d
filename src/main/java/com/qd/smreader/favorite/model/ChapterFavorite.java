package com.qd.smreader.favorite.model;

import com.qd.smreader.favorite.ReadRecord;

/**
 * The saved reading position in one chapter of an online book.
 */
public class ChapterFavorite extends ReadRecord {
    private String primevalUrl;
    private long location;
    private int sectOffset;
    private int actualOffset;
    private int chapterIndex;

    public String getPrimevalUrl() {
        return primevalUrl;
    }

    public long getLocation() {
        return location;
    }

    public int getSectOffset() {
        return sectOffset;
    }

    public int getActualOffset() {
        return actualOffset;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }
}
