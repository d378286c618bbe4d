/*
 * Countdown for the listen sleep timer that passes each tick, formatted by SleepTimer.formatTime,
 * and the finish on to the SleepTimer's listener; both are skipped when no listener is set.
 */
package com.qd.smreader.listen;

import android.os.CountDownTimer;

final class ListenClockTimer extends CountDownTimer {
    final SleepTimer sleepTimer;

    public ListenClockTimer(SleepTimer sleepTimer, long period) {
        // period is the total length in ms; a tick arrives every 60000 ms, that is once a minute.
        super(period, 60000L);
        this.sleepTimer = sleepTimer;
    }

    @Override
    public final void onFinish() {
        if (this.sleepTimer.listener != null) {
            this.sleepTimer.listener.onFinished();
        }
    }

    @Override
    public final void onTick(long remainingMs) {
        if (this.sleepTimer.listener != null) {
            this.sleepTimer.listener.showRemaining(SleepTimer.formatTime(remainingMs), true);
        }
    }
}
