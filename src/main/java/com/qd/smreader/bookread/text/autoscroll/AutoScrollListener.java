package com.qd.smreader.bookread.text.autoscroll;

/**
 * Hears the automatic scrolling: start, each step (with whether the step reached the end of the
 * loaded text), pause, reset and stop.
 */
public interface AutoScrollListener {
    void onStart();

    void onReset();

    void onScroll(int position, int y, boolean startNextPage);

    void onPause();

    void onStop();
}
