package com.qd.smreader.bookread.text.textpanel;

import com.qd.smreader.bookread.text.rolling.RollingListener;

/**
 * Runs the automatic page rolling of page mode: the rolling line moves down by the speed every
 * frame, and the page turns when it reaches the bottom. Events go on to the reader's listener.
 */
final class RollingCallback implements RollingListener, Runnable {
    private static final long FRAME_MS = 40L;
    private final TextDraw draw;
    private int speed = 1;
    private boolean running;
    private boolean paused;

    RollingCallback(TextDraw draw) {
        this.draw = draw;
    }

    @Override
    public void onStateChanged(int state, int speed, boolean flag) {
        if (state == 255) {
            this.speed = Math.max(1, speed);
            draw.rollingOffset = 0;
            draw.setRollingShow(true);
            running = true;
            paused = false;
            draw.removeCallbacks(this);
            draw.postDelayed(this, FRAME_MS);
        }
        if (draw.externalRollingListener != null) {
            draw.externalRollingListener.onStateChanged(state, speed, flag);
        }
    }

    @Override
    public void onPause() {
        paused = true;
        if (draw.externalRollingListener != null) {
            draw.externalRollingListener.onPause();
        }
    }

    @Override
    public void onResume() {
        if (paused && running) {
            paused = false;
            draw.removeCallbacks(this);
            draw.postDelayed(this, FRAME_MS);
        }
        if (draw.externalRollingListener != null) {
            draw.externalRollingListener.onResume();
        }
    }

    @Override
    public void onStop() {
        running = false;
        draw.removeCallbacks(this);
        draw.setRollingShow(false);
        draw.invalidate();
        if (draw.externalRollingListener != null) {
            draw.externalRollingListener.onStop();
        }
    }

    @Override
    public void onFinish() {
        onStop();
        if (draw.externalRollingListener != null) {
            draw.externalRollingListener.onFinish();
        }
    }

    @Override
    public void run() {
        if (!running || paused) {
            return;
        }
        draw.rollingOffset += speed;
        if (draw.rollingOffset >= draw.getViewHeight()) {
            draw.rollingOffset = 0;
            if (!draw.turnPageNext()) {
                onFinish();
                return;
            }
        }
        draw.invalidate();
        draw.postDelayed(this, FRAME_MS);
    }
}
