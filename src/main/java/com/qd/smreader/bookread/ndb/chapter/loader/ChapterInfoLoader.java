package com.qd.smreader.bookread.ndb.chapter.loader;

import android.os.Handler;
import android.os.Looper;

import com.qd.smreader.zone.novelzone.ChapterCatalog;
import com.qd.smreader.zone.novelzone.ChapterInfo;

/**
 * Looks up one chapter of an online book (by its index in the book's catalogue) off the UI thread
 * and hands it to {@link #onLoaded} on the UI thread; null when the catalogue lacks it.
 */
public class ChapterInfoLoader {
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private int chapterIndex;
    private String bookId;
    private String url;

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Starts the look-up; the book path and flags are kept for the catalogue's cache key. */
    public void load(final String bookPath, int flags) {
        new Thread("chapter-info") {
            @Override
            public void run() {
                ChapterInfo found = null;
                try {
                    ChapterInfo[] chapters = new ChapterCatalog().getChapters(url, bookId, null);
                    if (chapters != null && chapterIndex >= 0 && chapterIndex < chapters.length) {
                        found = chapters[chapterIndex];
                    }
                } catch (Exception e) {
                    found = null;
                }
                final ChapterInfo result = found;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(result);
                    }
                });
            }
        }.start();
    }

    protected void onLoaded(ChapterInfo chapter) {
    }
}
