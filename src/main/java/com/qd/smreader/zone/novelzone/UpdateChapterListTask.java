/*
 * Runs on the UI thread after ChapterLoadThread has loaded paid chapters. It always hides the
 * waiting indicator. When both the set and the adapter exist, it makes those chapters the
 * adapter's selected keys and redraws the list.
 */
package com.qd.smreader.zone.novelzone;

import java.util.Set;

final class UpdateChapterListTask implements Runnable {
    UpdateChapterListTask(ChapterLoadThread thread, Set chapters) {
        this.thread = thread;

        this.chapters = chapters;
    }

    @Override
    public final void run() {
        thread.activity.hideWaiting();
        if (chapters != null && thread.activity.chapterAdapter != null) {
            thread.activity.chapterAdapter.setSelectedKeys(chapters);
            thread.activity.chapterAdapter.notifyDataSetChanged();
        }
    }

    final ChapterLoadThread thread;

    private final Set       chapters;
}
