/*
 * Counts down in one-second ticks for a CountdownView, passing each remaining time in milliseconds
 * to updateCountdown; on finish it calls the view's finishCallback, if set, and then updates the
 * display with zero.
 */
package com.qd.smreader.common.view;

import android.os.CountDownTimer;

/**
 * 封装CountDownTimer
 */
final class CountdownTimerTask extends CountDownTimer {
    final CountdownView countdownView;

    public CountdownTimerTask(CountdownView countdownView, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.countdownView = countdownView;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        countdownView.updateCountdown(millisUntilFinished);
    }

    @Override
    public final void onFinish() {
        if (this.countdownView.finishCallback != null) {
            this.countdownView.finishCallback.onFinished();
        }
        this.countdownView.updateCountdown(0L);
    }
}
