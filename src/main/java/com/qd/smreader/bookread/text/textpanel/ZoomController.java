package com.qd.smreader.bookread.text.textpanel;

/**
 * What the reader's popups ask of the text: apply a setting change of the given kind, jump to a
 * share of the book and back again, and report the reading progress.
 */
public interface ZoomController {
    void onSettingChanged(ChangeKind kind);

    /** Jumps to a share of the book from 0 to 1. */
    boolean jumpToPercent(float percent);

    /** Jumps back to where the last progress jump started. */
    void jumpBack();

    /** Returns to where jumpBack left. */
    void jumpForward();

    float getScale();

    /** The reading progress in percent, to two decimals. */
    float getPercent();

    float getMaxScale();

    void release();
}
