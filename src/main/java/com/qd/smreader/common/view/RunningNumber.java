package com.qd.smreader.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

/**
 * A number that counts up to its new value in ten steps of 100 ms.
 */
public class RunningNumber extends TextView {
    final Handler numberHandler = new CountAnimationHandler(this);
    long totalIncrement;
    double currentNumber;
    long targetNumber;

    public RunningNumber(Context context) {
        super(context);
    }

    public RunningNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Counts from oldNumber up to oldNumber + increment.
     */
    public void startRunning(long increment, long oldNumber) {
        numberHandler.removeCallbacksAndMessages(null);
        totalIncrement = increment;
        currentNumber = oldNumber;
        targetNumber = oldNumber + increment;
        new CountTickRunnable(this).run();
    }
}
