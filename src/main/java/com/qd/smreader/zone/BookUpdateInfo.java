/*
 * Holds one book's update state: id, update time, chapter count, last chapter name, completion
 * flag, name and link. Each of the three constructors fills the subset that its source provides.
 */
package com.qd.smreader.zone;

final class BookUpdateInfo {
    public String bookId = null;
    public boolean isFull = false;
    public String lastChapterName = null;
    public long updateTime = 0;

    /**
     * Server form: keeps lastChapterName and isFull. bookName and href stay null until the caller
     * sets them.
     */
    public BookUpdateInfo(String bookId, long updateTime, String lastChapterName, boolean isFull, int chapterNum) {
        this.bookId = bookId;
        this.updateTime = updateTime;
        this.lastChapterName = lastChapterName;
        this.isFull = isFull;
        this.chapterNum = chapterNum;
    }

    public int chapterNum = 0;
    public String bookName = null;
    public String href = null;

    /**
     * Local chapter-table form: here chapterNum carries whatever count the caller derived.
     */
    public BookUpdateInfo(String bookId, long updateTime, String bookName, String href, int chapterNum) {
        this.bookId = bookId;
        this.updateTime = updateTime;
        this.lastChapterName = null;
        this.isFull = false;
        this.bookName = bookName;
        this.href = href;
        this.chapterNum = chapterNum;
    }

    /**
     * Favorites form: updateTime is 0, chapterNum keeps its default of 0, and lastChapterName
     * stays null.
     */
    public BookUpdateInfo(String bookId, String bookName, String href) {
        this.bookId = bookId;
        this.updateTime = 0;
        this.lastChapterName = null;
        this.isFull = false;
        this.bookName = bookName;
        this.href = href;
    }
}
