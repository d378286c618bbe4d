package com.qd.smreader.common;

/**
 * Says whether the dragged content may move now.
 */
public interface DragCallback {
    boolean canDrag();
}
