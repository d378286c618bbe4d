package com.qd.smreader.bookread.text.textpanel.source;

import android.content.Context;

import com.qd.smreader.bookread.chapter.ChapterRecord;
import com.qd.smreader.zone.novelzone.ChapterCatalog;
import com.qd.smreader.zone.novelzone.ChapterExtra;

/**
 * A chapter of a book read online. The chapter has been downloaded to a file before the reader
 * opens it; the source keeps the book's ids and the address it came from.
 */
public class OnlineChapterSource extends ChapterSource implements ChapterRecordProvider {
    private final String url;
    private final String bookId;
    private final String siteId;
    private final String chapterId;
    private ChapterExtra extra;
    private boolean needsPurchase;

    public OnlineChapterSource(Context context, String url, String bookId, String siteId, String chapterId,
            int chapterIndex) {
        super(context, chapterIndex, new ChapterInfo());
        this.url = url;
        this.bookId = bookId;
        this.siteId = siteId;
        this.chapterId = chapterId;
        chapter.setChapterIndex(chapterIndex);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String getBookId() {
        return bookId;
    }

    public String getSiteId() {
        return siteId;
    }

    @Override
    public String getBookKey() {
        return bookId != null ? bookId : super.getBookKey();
    }

    @Override
    public ChapterRecord getChapterRecord() {
        return new ChapterRecord(chapterId, chapter.getFilePath());
    }

    @Override
    public void load() {
        super.load();
        // the caption bar that the book's catalogue carries, and its number of chapters
        extra = ChapterCatalog.getExtra(bookId);
        chapterCount = ChapterCatalog.getChapterCount(bookId);
    }

    public ChapterExtra getExtra() {
        return extra;
    }

    @Override
    public boolean needsPurchase() {
        return needsPurchase;
    }

    @Override
    public boolean isOnline() {
        return true;
    }
}
