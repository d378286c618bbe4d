/*
 * PagerLayout that owns a RepeatTimer whose ticks go to a TimerPageListener built on this layout.
 * The timer starts only when resumeTimer finds it paused and the period is positive. setPeriod
 * takes effect at the next resume. pauseTimer stops the timer. destroyTimer detaches the listener,
 * cancels the timer and drops it, after which pause and resume do nothing. The package-visible
 * touching flag is true between a down event and an up or cancel.
 */
package com.qd.smreader.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TimerPagerLayout extends PagerLayout {
    private long period;
    private RepeatTimer timer;
    private TimerTickListener timerListener = new TimerPageListener(this);
    boolean touching = false;

    public TimerPagerLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public TimerPagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public TimerPagerLayout(Context context, AttributeSet attrs, boolean stretch) {
        super(context, attrs, 0, stretch);
        init();
    }

    public TimerPagerLayout(Context context, PagerMode mode) {
        super(context, null, 0, false, mode);
        init();
    }

    private void init() {
        period = 0;
        timer = new RepeatTimer();
        timer.setListener(timerListener);
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public final void pauseTimer() {
        if (timer != null) {
            timer.stop();
        }
    }

    public final void resumeTimer() {
        // A period of 0, as left by init or destroyTimer, keeps the timer stopped.
        if (timer != null && timer.isPaused() && period > 0) {
            timer.setDelay(period);
            timer.start();
        }
    }

    public final void destroyTimer() {
        if (timer != null) {
            timer.setListener(null);
            timer.cancel();
            timer = null;
        }
        period = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.onTouchEvent(event);
    }

}
