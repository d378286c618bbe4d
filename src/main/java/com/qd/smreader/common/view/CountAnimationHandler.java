/*
 * Counts a RunningNumber's displayed value up toward its target in steps. Each message shows the
 * current number and adds the step carried in msg.obj. It then reposts itself after 100 ms until
 * the target is reached, and finally shows the exact target.
 */
package com.qd.smreader.common.view;

import android.os.Handler;
import android.os.Message;

final class CountAnimationHandler extends Handler {

    final RunningNumber runningNumber;

    CountAnimationHandler(RunningNumber runningNumber) {
        this.runningNumber = runningNumber;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The value is shown before the step is added. For example, with start 0, step 10 and
        // target 25, the handler shows 0, 10 and 20, and then shows 25.
        runningNumber.setText(String.valueOf(runningNumber.currentNumber));
        runningNumber.currentNumber += Double.parseDouble(msg.obj.toString());
        if (runningNumber.currentNumber < runningNumber.targetNumber) {
            Message next = runningNumber.numberHandler.obtainMessage();
            next.obj = msg.obj;
            runningNumber.numberHandler.sendMessageDelayed(next, 100);
        } else {
            // Replaces the overshoot with the target itself, so in the example the count ends at
            // 25 rather than 30.
            runningNumber.setText(String.valueOf(runningNumber.targetNumber));
        }
    }
}
