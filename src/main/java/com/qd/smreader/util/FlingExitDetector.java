package com.qd.smreader.util;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Watches the touches of a screen for a fast, mostly horizontal swipe to the right and hands it
 * to the listener as a back press.
 */
public final class FlingExitDetector extends GestureDetector.SimpleOnGestureListener {

    private final GestureDetector detector;
    private final BackPressListener listener;
    private final float minDistance;
    private final float minVelocity;
    private boolean handled;

    public FlingExitDetector(Activity activity, BackPressListener listener) {
        this.listener = listener;
        this.detector = new GestureDetector(activity, this);
        float density = activity.getResources().getDisplayMetrics().density;
        this.minDistance = 100 * density;
        this.minVelocity = 600 * density;
    }

    /** Returns true when the event ended a fling that the listener handled. */
    public boolean onTouchEvent(MotionEvent event) {
        handled = false;
        detector.onTouchEvent(event);
        return handled;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null || listener == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (dx > minDistance && Math.abs(dx) > 2 * Math.abs(dy) && velocityX > minVelocity) {
            handled = listener.onBackPressed();
        }
        return handled;
    }
}
