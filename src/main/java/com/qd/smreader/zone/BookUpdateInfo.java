package com.qd.smreader.zone;

/**
 * Holder shared by local chapter records, server updates and favorites rows. Which fields are set
 * depends on the constructor used.
 */
final class BookUpdateInfo {
    public String bookId = null;
    public boolean isFull = false;
    public String lastChapterName = null;
    public long updateTime = 0;

    /**
     * Server entry: the third argument is stored as lastChapterName and the fourth as isFull.
     */
    public BookUpdateInfo(String bookGroupIds, long updatetime, String bookName, boolean inhref, int chapt) {
        this.bookId = bookGroupIds;
        this.updateTime = updatetime;
        this.lastChapterName = bookName;
        this.isFull = inhref;
        this.chapterNum = chapt;
    }

    public int chapterNum = 0;
    public String bookName = null;
    public String href = null;

    public BookUpdateInfo(String bookId_l, long updateTime_l, String bookName2, String href2, int chapterNum2) {
        this.bookId = bookId_l;
        this.updateTime = updateTime_l;
        this.lastChapterName = null;
        this.isFull = false;
        this.bookName = bookName2;
        this.href = href2;
        this.chapterNum = chapterNum2;
    }

    /**
     * Favorites entry: the second argument goes to bookName and the third to href, and updateTime
     * stays 0.
     */
    public BookUpdateInfo(String bookGroupIds, String bookId2, String bookname) {
        this.bookId = bookGroupIds;
        this.updateTime = 0;
        this.lastChapterName = null;
        this.isFull = false;
        this.bookName = bookId2;
        this.href = bookname;
    }
}
