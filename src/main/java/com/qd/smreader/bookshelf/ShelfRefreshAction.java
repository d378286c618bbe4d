package com.qd.smreader.bookshelf;

import com.qd.smreader.download.DownloadData;
import com.qd.smreaderlib.util.Logger;

/**
 * Run when the shelf leaves edit mode: the downloads that edit mode paused go on.
 */
final class ShelfRefreshAction implements Runnable {
    final BookShelfActivity activity;

    ShelfRefreshAction(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isLibraryRoot || activity.downloadList == null || activity.downloadService == null) {
            return;
        }
        for (DownloadData data : activity.downloadList) {
            if (data != null && data.getState() == 1) {
                try {
                    activity.downloadService.addTask(data.getType(), data.getId(), data.getUrl(), data.getPath());
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        }
    }
}
