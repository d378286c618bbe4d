package com.qd.smreader.bookread.umd;

import android.os.Bundle;

import com.qd.smreader.bookread.ChapterListActivity;

/**
 * Stand-in for the UMD book contents: no served Java library reads UMD, so the book shows an
 * empty table of contents with the parse-error hint, and no chapter can be looked up.
 */
public class UMDContents extends ChapterListActivity {
    /** The offset of the chapter before (direction 1) or after (2) the offset; -1 when none. */
    public static int findChapterOffset(int offset, int direction) {
        return -1;
    }

    /** The name of the chapter holding the offset; null when unknown. */
    public static String getChapterName(long offset) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showUnreadable(getIntent().getStringExtra("absolutePath"));
    }

    @Override
    protected void onChapterClick(int position) {
    }
}
