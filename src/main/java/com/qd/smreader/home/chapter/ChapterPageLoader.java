package com.qd.smreader.home.chapter;

import android.app.Activity;

import com.qd.smreader.bookread.book.BookPage;
import com.qd.smreader.zone.novelzone.CatalogUrlBuilder;
import com.qd.smreader.zone.novelzone.ChapterCatalog;
import com.qd.smreader.zone.novelzone.ChapterInfo;

/**
 * Fetches one page of ten chapters of a book's catalogue, at the catalogue address of the book
 * last opened (CatalogUrlBuilder), and keeps the catalogue's chapter and page counts.
 */
public final class ChapterPageLoader {
    private static final int PAGE_SIZE = 10;

    private int totalCount;

    /** The activity is the screen the download runs for; the fetch itself needs none. */
    public ChapterPageLoader(Activity activity) {
    }

    /** The chapters of the page (1-based) as id and name, or null when none could be had. */
    public BookPage[] loadPages(String bookId, String volumeId, int page) {
        CatalogUrlBuilder book = CatalogUrlBuilder.getInstance();
        if (book == null) {
            return null;
        }
        String url = CatalogUrlBuilder.buildUrl(book.getChaptersUrl(), null, bookId, book.getBookName(), null, page,
                PAGE_SIZE);
        ChapterCatalog catalog = new ChapterCatalog();
        ChapterInfo[] chapters = catalog.getChapterPage(url, bookId, volumeId, null);
        totalCount = catalog.getTotalCount();
        if (chapters == null) {
            return null;
        }
        BookPage[] pages = new BookPage[chapters.length];
        for (int i = 0; i < chapters.length; i++) {
            pages[i] = new BookPage(chapters[i].getChapterKey(), chapters[i].getChapterName());
        }
        return pages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPages() {
        return (totalCount + PAGE_SIZE - 1) / PAGE_SIZE;
    }
}
