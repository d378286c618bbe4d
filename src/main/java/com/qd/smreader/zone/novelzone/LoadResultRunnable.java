package com.qd.smreader.zone.novelzone;

import com.qd.smreader.zone.loder.BatchDownloader;
import com.qd.smreader.zone.loder.OnlineLoader;

/**
 * Runs on the UI thread after a load ends. A download that left out paid chapters opens the first
 * of them (its price step), a successful batch download opens the chapter it loaded, and every
 * other outcome resumes reading.
 */
final class LoadResultRunnable implements Runnable {

    private final boolean success;

    private final OnlineLoader result;

    final ChapterLoadCallback owner;

    LoadResultRunnable(ChapterLoadCallback owner, boolean success, OnlineLoader result) {
        this.owner = owner;
        this.success = success;
        this.result = result;
    }

    @Override
    public final void run() {
        owner.activity.finishLoading();
        if (result != null && result.getFirstPaidChapter() >= 0) {
            // Paid chapters left out go to the price step, as a tapped one does.
            owner.activity.loadChapter(result.getFirstPaidChapter());
        } else if (success && result != null && result instanceof BatchDownloader) {
            // The instanceof test already excludes null.
            BatchDownloader loader = (BatchDownloader) result;
            owner.activity.loadChapter(loader.getLoadedChapter());
        } else {
            owner.activity.resumeReading();
        }
    }
}
