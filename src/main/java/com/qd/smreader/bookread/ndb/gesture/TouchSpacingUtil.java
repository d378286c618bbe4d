package com.qd.smreader.bookread.ndb.gesture;

import android.view.MotionEvent;

/**
 * Distance between the first two fingers of a touch, for pinch zoom.
 */
public class TouchSpacingUtil {
    public static float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
