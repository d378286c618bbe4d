/*
 * On a load error, this sets the loader state flags to true and false and refreshes the chapter
 * loader, when one is present, with false.
 */
package com.qd.smreader.zone.novelzone;

import com.qd.smreader.zone.loder.LoadErrorListener;
import com.qd.smreader.zone.loder.LoaderHelper;

final class ChapterDismissCallback implements LoadErrorListener {

    final ROChapterActivity activity;

    ChapterDismissCallback(ROChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadError() {
        LoaderHelper.setState(true, false);
        if (activity.chapterLoader != null) {
            activity.chapterLoader.refresh(false);
        }
    }
}
