/*
 * Copies a finished chapter search into the activity: the list, whether loading completed, and a
 * pending URL and title. The start notification does nothing.
 */
package com.qd.smreader.bookread.text;

import java.util.ArrayList;

final class ChapterInfoListener implements ChapterInfoCallback {
    final TextViewerActivity activity;
    
    ChapterInfoListener(TextViewerActivity activity) {
        this.activity = activity;
    }
    
    public final void onSearchFinished(ArrayList<?> chapters, boolean loaded, String url, String title) {
        // Unchecked cast, so the list's elements are taken to be RecommendData.
        activity.chapterList = (ArrayList<RecommendData>)chapters;
        activity.chaptersLoaded = loaded;
        activity.pendingUrl = url;
        activity.pendingTitle = title;
    }

    @Override
    public void onSearchStarted() {
        
    }
}
