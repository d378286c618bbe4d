/*
 * One-shot layout listener that records the target view's position on screen into the activity's
 * inputLocation, which TicketTouchListener passes to isTouchInside.
 */
package com.qd.smreader.bookread.text;

import android.view.View;
import android.view.ViewTreeObserver;

final class TicketLocationListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    final TicketActivity ticketActivity;
    private final View targetView;

    TicketLocationListener(TicketActivity activity, View view) {
        this.ticketActivity = activity;
        this.targetView = view;
    }
    @Override
    public final void onGlobalLayout() {
        if (targetView != null) {
            // The listener is removed on its first call, so later layout passes do not overwrite
            // the stored position.
            targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            targetView.getLocationOnScreen(ticketActivity.inputLocation);
        }
    }
}
