package com.qd.smreader.bookread.text;

/**
 * Follows a batch download of bought chapters: the menu shows its progress, and the chapter on
 * screen is shown again when the download ends.
 */
final class ChapterDownloadListener extends DownloadListener {
    ChapterDownloadListener(TextViewerActivity activity) {
        super(activity);
    }

    @Override
    public void onComplete(int loadedChapter) {
        activity.hideWaiting();
        activity.refreshAfterDownload();
    }
}
