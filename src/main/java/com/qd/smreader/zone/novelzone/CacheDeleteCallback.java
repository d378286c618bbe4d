/*
 * When a load completes, this resets the loader state flags. If the book's download folder exists,
 * it then shows a waiting screen that runs a CacheDeleteTask over that folder, passing the
 * last-read chapter's title so the filter can spare its files.
 */
package com.qd.smreader.zone.novelzone;

import android.text.TextUtils;

import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.loder.LoadCompleteListener;
import com.qd.smreader.zone.loder.LoaderHelper;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;

final class CacheDeleteCallback implements LoadCompleteListener {

    final ROChapterActivity activity;

    CacheDeleteCallback(ROChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadComplete() {
        LoaderHelper.setState(false, true);
        String title = null;
        // The title is read only when lastReadIndex falls inside originalChapters; otherwise an
        // empty title is used.
        if (activity.originalChapters != null && activity.lastReadIndex >= 0
            && activity.lastReadIndex < activity.originalChapters.length) {
            ChapterInfo current = activity.originalChapters[activity.lastReadIndex];
            if (current != null) {
                title = current.getChapterName();
            }
        }
        if (title == null) {
            title = "";
        }
        // For example, "Chapter 1.txt" becomes "Chapter 1.NDE"; both forms go to the filter.
        String ndeTitle = title.replace(".txt", ".NDE");
        // The folder is named after the book name, or after the book id when the name is empty.
        String cacheFolder =
            StoragePaths.resolve("/download/"
                + DisplayUtil.toFileName(TextUtils.isEmpty(activity.bookName) ? activity.bookId : activity.bookName));
        File cache = new File(cacheFolder);
        if (cache.exists()) {
            activity.showWaiting(
                new CacheDeleteTask(
                    this,
                    cache,
                    ndeTitle,
                    title));
        }
    }
}
