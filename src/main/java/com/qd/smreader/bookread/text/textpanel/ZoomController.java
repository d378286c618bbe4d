package com.qd.smreader.bookread.text.textpanel;

/**
 * The ChangeKind passed to addChangeListener picks which setting change to follow.
 */
public interface ZoomController {
    void addChangeListener(ChangeKind kind);

    boolean onScale(float factor);

    float getScale();

    float getMinScale();

    float getMaxScale();

    void release();
}
