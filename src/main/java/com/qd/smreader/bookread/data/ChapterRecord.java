package com.qd.smreader.bookread.data;

/**
 * What is known of the chapters of a shelf book: how many the server has, how many were read, and
 * when the last one came.
 */
public final class ChapterRecord {
	public String bookId;
	public String bookName;
	public long updateTime;
	public String cacheUrl;
	public boolean isNew;
	public int chapterNum;
	public int totalNum;
	public String lastChapterName;

	public ChapterRecord(String bookId, String bookName, long updateTime, String cacheUrl, boolean isNew, int chapterNum, int totalNum,
			String lastChapterName) {
		this.bookId = bookId;
		this.bookName = bookName;
		this.updateTime = updateTime;
		this.cacheUrl = cacheUrl;
		this.isNew = isNew;
		this.chapterNum = chapterNum;
		this.totalNum = totalNum;
		this.lastChapterName = lastChapterName;
	}
}
