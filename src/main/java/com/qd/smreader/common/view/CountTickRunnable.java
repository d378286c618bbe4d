/*
 * Starts the count animation by sending the first step message to the RunningNumber's handler, so
 * the count takes about ten steps.
 */
package com.qd.smreader.common.view;

import android.os.Message;

final class CountTickRunnable implements Runnable {
    final RunningNumber runningNumber;

    CountTickRunnable(RunningNumber runningNumber) {
        this.runningNumber = runningNumber;
    }

    @Override
    public final void run() {
        Message msg = runningNumber.numberHandler.obtainMessage();
        long numPerTime = runningNumber.totalIncrement / 10L;
        // Integer division can give 0 for a small total, such as 5 / 10. A step of at least 1
        // keeps the count moving.
        if (numPerTime < 1) {
            numPerTime = 1;
        }
        msg.obj = numPerTime;
        runningNumber.numberHandler.sendMessage(msg);
    }
}
