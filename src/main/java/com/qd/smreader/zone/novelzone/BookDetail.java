/*
 * Holds a book's metadata and chapter list as a serializable model that paged chapter results are
 * merged into. Each merge method first copies the incoming book's metadata over this one, then
 * places its chapters. appendChaptersAt writes them from a given index, appendChaptersForPage
 * turns a 1-based page and page size into that index, and appendChapters replaces the list
 * outright. isFreeNow combines the time-limited flag with a "start|end" window checked against the
 * current clock.
 */
package com.qd.smreader.zone.novelzone;

import android.text.TextUtils;

import com.qd.smreaderlib.util.Logger;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serializable, so Java serialization succeeds only if source and every non-null ChapterInfo in
 * chapters are themselves serializable.
 */
public final class BookDetail implements Serializable {

    private int pageIndex = 1;
    private int pageSize = 1;

    private int offset = 0;
    private String title = null;
    private String author = null;

    private boolean hidden = false;

    /**
     * Public and null until a merge that carries chapters creates it; slots can hold null where
     * padding was added before a later page.
     */
    public List<ChapterInfo> chapters;

    private int totalCount;
    private String name;
    private String filePath;
    private int version;
    private boolean visible = true;

    private String coverUrl;
    private String description;
    private boolean vip;
    private boolean timeLimited;
    private String freeWindow;
    private ChapterExtra source;
    private int status;
    public boolean complete;
    
    private String tag;
    private String remark;
    private int count;
    
    /**
     * Overwrites the metadata fields from other but leaves chapters, tag and remark as they are,
     * so the callers place chapters themselves afterwards.
     */
    private void copyFrom(BookDetail other){
        pageIndex = other.pageIndex;
        totalCount = other.totalCount;
        pageSize = other.pageSize;
        offset = other.offset;
        title = other.title;
        author = other.author;
        hidden = other.hidden;

        count = other.count;
        name = other.name;
        filePath = other.filePath;
        version = other.version;
        visible = other.visible;

        coverUrl = other.coverUrl;
        description = other.description;
        vip = other.vip;
        freeWindow = other.freeWindow;
        timeLimited = other.timeLimited;
        source = other.source;
        status = other.status;
        complete = other.complete;
    }
    
    /**
     * A null book is ignored, and a book with no chapters still has its metadata copied. Incoming
     * chapter i lands at startIndex + i. For example, with a list of 2, startIndex 5 and 3
     * chapters, nulls fill slots 2 to 4, then the chapters go to 5, 6 and 7, giving size 8.
     */
    public final void appendChaptersAt(BookDetail book, int startIndex) {
        if (book != null) {
            copyFrom(book);
            if (book.chapters != null && book.chapters.size() != 0) {
                if (chapters == null) {
                    chapters = new ArrayList<ChapterInfo>();
                }
                // Null padding makes startIndex the next free slot, so later pages can arrive
                // before earlier ones.
                while (chapters.size() < startIndex) {
                    chapters.add(null);
                }
                for (int i = 0; i < book.chapters.size(); i++) {
                    // A position past the end is appended; an existing slot is overwritten by
                    // remove then add at the same index, so the list size stays the same.
                    if ((chapters.size() - 1) < startIndex + i) {
                        chapters.add(book.chapters.get(i));
                    } else {
                        chapters.remove(startIndex + i);
                        chapters.add(startIndex + i, book.chapters.get(i));
                    }
                }
            }
        }
    }

    /**
     * Copies metadata and, when book has chapters, leaves this list equal to book's chapters,
     * dropping what was there; a null or empty incoming list keeps the old chapters.
     */
    public final void appendChapters(BookDetail book) {
        if (book != null) {
            copyFrom(book);
            int startIndex = 0;
            if (book.chapters != null && book.chapters.size() != 0) {
                if (chapters == null) {
                    chapters = new ArrayList<ChapterInfo>();
                }
                for (int i = 0; i < startIndex - chapters.size(); i++) {
                    chapters.add(null);
                }
                for (int i = 0; i < book.chapters.size(); i++) {
                    chapters.clear();
                    chapters.addAll(book.chapters);
                }
            }
        }
    }

    /**
     * Page is 1-based, so page 3 with pageSize 20 writes from index 40.
     */
    public final void appendChaptersForPage(BookDetail book, int page, int pageSize) {
        appendChaptersAt(book, pageSize * (page - 1));
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final String getTitle() {
        return title;
    }


    public final void setTitle(String title) {
        this.title = title;
    }


    public final String getAuthor() {
        return author;
    }


    public final void setAuthor(String author) {
        this.author = author;
    }


    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }


    public final int getTotalCount() {
        return totalCount;
    }


    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final String getName() {
        return name;
    }


    public final void setName(String name) {
        this.name = name;
    }


    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public final String getFilePath() {
        return filePath;
    }


    public final void setVersion(int version) {
        this.version = version;
    }


    public final boolean isVisible() {
        return visible;
    }


    public final void setVisible(boolean v) {
        visible = v;
    }

    public final void setHidden(boolean h) {
        hidden = h;
    }


    public final boolean isVip() {
        return vip;
    }


    public final void setVip(boolean vip) {
        this.vip = vip;
    }


    /**
     * True only when the book is marked time-limited and the current clock lies strictly inside
     * freeWindow.
     */
    public final boolean isFreeNow() {
        return timeLimited && isWithinFreeWindow();
    }


    public final void setTimeLimited(boolean timeLimited) {
        this.timeLimited = timeLimited;
    }


    public final void setFreeWindow(String freeWindow) {
        this.freeWindow = freeWindow;
    }

    // freeWindow holds "start|end", both as yyyy-MM-dd HH:mm:ss
    private boolean isWithinFreeWindow() {
        // An empty window, or one without a separator, means not free.
        if (TextUtils.isEmpty(freeWindow) || !freeWindow.contains("|")) {
            return false;
        }
        // split takes a regex, so the pipe is escaped; any part count other than two, as in
        // "a|b|c", yields false.
        String[] arrays = freeWindow.split("\\|");
        if (arrays == null || arrays.length != 2) {
            return false;
        }
        // A new formatter is made on each call, using the device's default locale;
        // SimpleDateFormat is not thread-safe, so this avoids sharing one.
        SimpleDateFormat dayStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date dayS = dayStart.parse(arrays[0]);
            Date dayE = dayStart.parse(arrays[1]);
            long now = System.currentTimeMillis();
            // Both ends are exclusive, so at exactly the start or end millisecond the book is not
            // free.
            if (now > dayS.getTime() && now < dayE.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            // Unparseable dates are logged and treated as outside the window.
            Logger.e(e);
        }

        return false;
    }


    public final String getCoverUrl() {
        return coverUrl;
    }


    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }


    public final String getDescription() {
        return description;
    }


    public final void setDescription(String description) {
        this.description = description;
    }


    public final int getStatus() {
        return status;
    }


    public final void setStatus(int status) {
        this.status = status;
    }


    public final ChapterExtra getSource() {
        return source;
    }


    public final void setSource(ChapterExtra source) {
        this.source = source;
    }


    public final void setComplete(boolean complete) {
        this.complete = complete;
    }

    public final String getTag() {
        return tag;
    }


    public final void setTag(String tag) {
        this.tag = tag;
    }


    public final String getRemark() {
        return remark;
    }


    public final void setRemark(String remark) {
        this.remark = remark;
    }

}
