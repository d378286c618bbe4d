package com.qd.smreader.bookread.text.rolling;

/**
 * Hears the automatic page rolling: its state (255 starts it at the given speed), pause,
 * resume, stop, and the end of the text.
 */
public interface RollingListener {
    void onStateChanged(int state, int speed, boolean flag);

    void onPause();

    void onResume();

    void onStop();

    void onFinish();
}
