package com.qd.smreader.bookread.ndb;

import android.os.Bundle;

import com.qd.smreader.bookread.ChapterListActivity;

/**
 * Stand-in for the contents of a text NDB book (type 1): the NDB container is a closed format,
 * so its chapter index stays empty; the screen shows the parse-error hint and look-ups find no
 * chapter.
 */
public class NdbType1Activity extends ChapterListActivity {
    private static String loadedPath;

    public static boolean isLoaded(String path) {
        return path != null && path.equals(loadedPath);
    }

    /** Reads the chapter index of the book (empty in this stand-in). */
    public static void load(String path) {
        loadedPath = path;
    }

    /** The offset of the chapter before (direction 1) or after (2) the offset; -1 when none. */
    public static int findChapterOffset(int offset, int direction) {
        return -1;
    }

    public static String getChapterName(long offset) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("ndbtype1filepath");
        if (path != null) {
            load(path);
        }
        showUnreadable(path);
    }

    @Override
    protected void onChapterClick(int position) {
    }
}
