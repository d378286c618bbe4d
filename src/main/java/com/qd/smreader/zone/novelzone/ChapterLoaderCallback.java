/*
 * Receives retry-loader events for the chapter-list screen. A completed load forces a refresh and
 * requests the current chapter again. A result stores its status, shows the waiting indicator and
 * is processed by a LoadResultTask on a new thread.
 */
package com.qd.smreader.zone.novelzone;

import com.qd.smreader.zone.loder.RetryCallback;

final class ChapterLoaderCallback implements RetryCallback {
    ChapterLoaderCallback(ROChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded() {
        ROChapterActivity.markForceRefresh(activity);
        ROChapterActivity.requestChapterForTurning(activity, activity.bookId, activity.siteId, activity.currentChapter);
    }

    @Override
    public final void onResult(int status, String errMsg, ChapterRange range) {
        activity.pendingCount = status;

        activity.showWaiting(0);
        Thread thread = new Thread(new LoadResultTask(this, status, errMsg, range));
        thread.start();
    }

    final ROChapterActivity activity;
}
