package com.qd.smreader.zone.account;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.qd.smreader.R;

final class InputInviteNumberTouchListener implements View.OnTouchListener {
    final InputInviteNumberActivity activity;

    InputInviteNumberTouchListener(InputInviteNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // While the input is touched, the scroll panel leaves the gesture to it.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            ((ScrollView) activity.findViewById(R.id.panel_scroll)).requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_UP:
            ((ScrollView) activity.findViewById(R.id.panel_scroll)).requestDisallowInterceptTouchEvent(false);
            break;
        default:
            break;
        }
        return false;
    }
}
