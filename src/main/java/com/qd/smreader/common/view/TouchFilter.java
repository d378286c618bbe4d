package com.qd.smreader.common.view;

import android.view.MotionEvent;

public interface TouchFilter {
    /**
     * The returned boolean decides whether this motion event is intercepted.
     */
    boolean intercept(MotionEvent e);
}
