package com.qd.smreader.favorite.model;

import android.text.TextUtils;

import com.qd.smreader.favorite.ReadRecord;

import java.io.Serializable;

/**
 * A book in the reading history: where it lies, where reading stopped and how far it got.
 */
public class FavoriteBook extends ReadRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private String bookName;
    private long readTime;
    private int sectOffset;
    private int actualOffset;
    private long location;
    private int percent;
    private String chapterName;
    private int chapterIndex;
    private String bookId;
    private String actionUrl;
    private int bookFormat;
    private String summary;
    private String times;
    private int type;
    private String bookPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAbsolutePath(String path) {
        this.path = path;
    }

    public String getFilePath() {
        return path;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setName(String name) {
        this.bookName = name;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void setTime(long time) {
        this.readTime = time;
    }

    public void setLastReadTime(long time) {
        this.readTime = time;
    }

    public int getSectOffset() {
        return sectOffset;
    }

    public void setSectOffset(int sectOffset) {
        this.sectOffset = sectOffset;
    }

    public int getActualOffset() {
        return actualOffset;
    }

    public void setActualOffset(int actualOffset) {
        this.actualOffset = actualOffset;
    }

    public long getLocation() {
        return location;
    }

    public void setLocation(long location) {
        this.location = location;
    }

    public void setMarkExcursion(Long location) {
        this.location = location == null ? 0L : location.longValue();
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setProgress(int percent) {
        this.percent = percent;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /** The address the book was opened from (an ndaction link for online books). */
    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getPrimevalUrl() {
        return actionUrl;
    }

    public void setPrimevalUrl(String url) {
        this.actionUrl = url;
    }

    public String getUrl() {
        return actionUrl;
    }

    public void setBookFormat(int bookFormat) {
        this.bookFormat = bookFormat;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setContentSnap(String snap) {
        this.summary = snap;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    /** What identifies the book: its id for online books, else its path. */
    public String getBookKey() {
        return TextUtils.isEmpty(bookId) ? path : bookId;
    }

    public String getRecordKey() {
        return getBookKey();
    }

    public String getHistoryKey() {
        return getBookKey();
    }

    /** The chapter read last and the progress, padded by four blanks on each side. */
    public String getHistoryText() {
        return "    " + (chapterName == null ? "" : chapterName) + " " + percent + "%    ";
    }

    /** The same book at the same reading position. */
    public boolean isSameAs(FavoriteBook other) {
        return other != null && TextUtils.equals(getBookKey(), other.getBookKey())
                && TextUtils.equals(path, other.path) && location == other.location
                && percent == other.percent && readTime == other.readTime;
    }
}
