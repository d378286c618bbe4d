package com.qd.smreader.bookread.text;

import android.widget.TextView;

import com.qd.smreader.R;
import com.qd.smreader.bookread.ndb.chapter.loader.ChapterInfoLoader;
import com.qd.smreader.zone.novelzone.ChapterInfo;

/**
 * Fills the name of the chapter before or after the current one into the jump prompt once the
 * catalogue has it.
 */
final class AdjacentChapterLoader extends ChapterInfoLoader {
    private final TextViewerActivity activity;

    AdjacentChapterLoader(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onLoaded(ChapterInfo chapter) {
        if (chapter == null || activity.isFinishing()) {
            return;
        }
        TextView goal = (TextView) activity.findViewById(R.id.jumpgoal_head);
        if (goal != null) {
            goal.setText(chapter.getChapterName());
        }
    }
}
