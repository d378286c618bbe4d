package com.qd.smreader.common;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * An image button that counts repeats while it is held down.
 */
public class RepeatingImageButton extends ImageButton {

    private long lastPressTime;
    private int repeatCount;
    private MarkerInterface repeatListener;
    long repeatInterval = 500L;
    private Runnable repeatRunnable = new RepeatingClickRunnable(this);

    public RepeatingImageButton(Context context) {
        this(context, (AttributeSet)null);
    }

    public RepeatingImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public RepeatingImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        setLongClickable(true);
    }

    /**
     * Sets the repeat listener and the repeat interval.
     * @param listener The repeat listener
     * @param interval The interval in milliseconds between repeats
     */
    public void setRepeatListener(MarkerInterface listener, long interval) {
        repeatListener = listener;
        repeatInterval = interval;
    }

    @Override
    public boolean performLongClick() {
        lastPressTime = SystemClock.elapsedRealtime();
        repeatCount = 0;
        post(repeatRunnable);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // stop repeating, but finish with a final repeat
            removeCallbacks(repeatRunnable);
            if (lastPressTime != 0) {
                fireRepeat(true);
                lastPressTime = 0;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            super.onKeyDown(keyCode, ev);
            return true;
        }
        return super.onKeyDown(keyCode, ev);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent ev) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            // stop repeating, but finish with a final repeat
            removeCallbacks(repeatRunnable);
            if (lastPressTime != 0) {
                fireRepeat(true);
                lastPressTime = 0;
            }
            break;
        }
        return super.onKeyUp(keyCode, ev);
    }

    /**
     * Counts one more repeat unless this is the last one.
     * @param last Whether this is the last one (on button up)
     */
    final void fireRepeat(boolean last) {
        SystemClock.elapsedRealtime();
        if (repeatListener != null) {
            if (!last) {
                repeatCount++;
            }
        }
    }
}
