/*
 * Downloads a single chapter as a zip by its 1-based index. The chapter list is loaded through
 * ChapterPageLoader ten chapters per page, and only the last loaded page is cached. When the
 * download task reports ready, the zip path is recorded and saved to ChapterInfoDatabase with the
 * volume and download folder. stopDownload pauses and then cancels the last task.
 */
package com.qd.smreader.zone.novelzone;

import android.app.Activity;

import com.qd.smreader.bookread.book.BookPage;
import com.qd.smreader.common.db.ChapterInfoDatabase;
import com.qd.smreader.download.DownloadTask;
import com.qd.smreader.home.chapter.ChapterPageLoader;

public final class ChapterDownloader {

    // 唯一实例句柄
    private static volatile ChapterDownloader instance = null;

    private Activity activity;
    private String bookId;
    private String volumeId;
    private String downloadPath;
    private BookPage[] chapters;
    private int currentPage;
    private int totalPages;
    private int totalCount;
    private boolean loading;
    private DownloadTask downloader;
    private int progress;
    private String zipPath;

    public static ChapterDownloader getInstance() {
        return instance != null ? instance : null;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Indexes 1..10 fall on page 1, 11..20 on page 2, and so on. For example, index 23 gives page
     * 22/10+1 = 3 and slot 22%10 = 2. A page is fetched only when it differs from the cached one.
     * Returns false when no page is loaded, the slot is past the page's end, or the task is not
     * ready.
     */
    public final synchronized boolean downloadChapter(int index) {
        int page = (index - 1) / 10 + 1;
        if (page != currentPage && !loading) {
            loading = true;
            currentPage = page;
            ChapterPageLoader loader = new ChapterPageLoader(activity);
            chapters = loader.loadPages(bookId, volumeId, currentPage);
            totalCount = loader.getTotalCount();
            totalPages = loader.getTotalPages();
            loading = false;
        }
        if (chapters != null) {
            int page_index = (index - 1) % 10;
            if (page_index < chapters.length) {
                // The zip is named after the chapter id and placed under /download/ followed by
                // the download folder.
                downloader = new DownloadTask(activity, chapters[page_index].getName(), "/download/" + downloadPath, chapters[page_index].getId() + ".zip");
                if (downloader.isReady()) {
                    zipPath = downloader.getFilePath();
                	ChapterInfoDatabase db = new ChapterInfoDatabase();
                	db.setContext(activity);
                	db.setPath(zipPath, null);
                	db.save(zipPath, volumeId, downloadPath, progress);
                	db.finish();
                    return true;
                }
            }
        }
        return false;
    }

    public final void stopDownload() {
        if (downloader != null) {
            downloader.pause();
            downloader.cancel();
        }
    }

    public final String getZipPath() {
        return zipPath;
    }

    public final int getProgress() {
        return progress;
    }

}
