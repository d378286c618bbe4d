package com.qd.smreader.zone.novelzone;

import com.qd.smreader.zone.loder.BatchDownloader;
import com.qd.smreader.zone.loder.OnlineLoader;

/**
 * Runs on the UI thread after a load ends. A successful batch download opens the chapter it
 * loaded, and every other outcome resumes reading.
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
        // The instanceof test already excludes null.
        if (success && result != null && result instanceof BatchDownloader) {
            BatchDownloader loader = (BatchDownloader) result;
            owner.activity.loadChapter(loader.getLoadedChapter());
        } else {
            owner.activity.resumeReading();
        }
    }
}
