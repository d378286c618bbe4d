/*
 * Touch listener that posts the activity's clearInputTask on every touch event. It returns false
 * so the event is not consumed and the view still handles it.
 */
package com.elvedor.android.app;

import android.view.MotionEvent;
import android.view.View;

class TouchPostListener implements View.OnTouchListener {
    final i91PayPersonalCenterActivity activity;

    TouchPostListener(i91PayPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.handler.post(activity.clearInputTask);
        return false;
    }
}
