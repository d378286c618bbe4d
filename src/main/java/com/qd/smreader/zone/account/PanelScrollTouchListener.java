/*
 * Keeps the panel_scroll ScrollView from taking over touch gestures while a finger is down on the
 * touched view, and lets it take them again on ACTION_UP.
 */
package com.qd.smreader.zone.account;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.qd.smreader.R;

final class PanelScrollTouchListener implements View.OnTouchListener {

    private final Activity activity;

    PanelScrollTouchListener(Activity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // Masking strips the pointer-index bits, so ACTION_DOWN and ACTION_UP match even in
        // multi-touch events.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            ((ScrollView) activity.findViewById(R.id.panel_scroll)).requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_UP:
            ((ScrollView) activity.findViewById(R.id.panel_scroll)).requestDisallowInterceptTouchEvent(false);
            break;
        }
        // Returning false leaves the event for the view's own handling.
        return false;
    }
}
