package com.qd.smreader.bookread.text;

import java.util.ArrayList;

/**
 * Receives the books a BookSearchTask found: the list, whether it is complete, the tips and the
 * share text.
 */
interface ChapterInfoCallback {
    void onSearchStarted();

    void onSearchFinished(ArrayList<?> books, boolean full, String tips, String share);
}
