/*
 * Asks the screen's chapter loader to refresh, and does nothing while that loader is null.
 */
package com.qd.smreader.zone.novelzone;

final class ChapterRefreshCallback implements ActionHandler {
    ChapterRefreshCallback(ROChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        if (activity.chapterLoader != null) {
            activity.chapterLoader.refresh();
        }
    }

    final ROChapterActivity activity;
}
