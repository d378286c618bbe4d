package com.qd.smreader.swipemenulistview;

/**
 * Told when a row starts to be swiped and when the swipe ends.
 */
public interface SwipeStateListener {
    void onSwipeStart();

    void onSwipeEnd();
}
