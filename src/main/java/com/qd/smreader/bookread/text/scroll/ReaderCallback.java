package com.qd.smreader.bookread.text.scroll;

/**
 * Events of the scrolling reader: the end of the text was reached, or the view moved by a number
 * of pixels.
 */
public interface ReaderCallback {
    void onPageEnd();

    void onPageChanged(int distance);
}
