package com.qd.smreader.zone.novelzone;

import java.util.Set;

/**
 * Loads the set of paid chapters off the UI thread, bracketed by a waiting indicator.
 */
final class ChapterLoadThread extends Thread {
    ChapterLoadThread(ROChapterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Execute in new thread.
        super.run();

        // Run on UI thread.
        activity.runOnUiThread(new ShowWaitingTask(this));

        // Blocking load: this runs on the worker thread between the two UI posts.
        final Set paidChapters = activity.loadPaidChapters();

        // Run on UI thread.
        activity.runOnUiThread(new UpdateChapterListTask(this, paidChapters));
    }

    final ROChapterActivity activity;
}
