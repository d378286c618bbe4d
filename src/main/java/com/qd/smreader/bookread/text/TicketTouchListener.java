/*
 * Touch listener that manages input focus and the reward scroll view during a press. On press it
 * clears focus from the touched view and stops the ScrollView from intercepting the gesture. On
 * release it clears focus only when the touch falls outside the region at inputLocation, then lets
 * the ScrollView intercept again.
 */
package com.qd.smreader.bookread.text;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.qd.smreader.R;

final class TicketTouchListener implements View.OnTouchListener {
    
    final TicketActivity ticketActivity;

    TicketTouchListener(TicketActivity activity) {
        this.ticketActivity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // ACTION_MASK strips the pointer index bits, so secondary-pointer events fall through to
        // the default case.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                v.clearFocus();
                if (ticketActivity.contentPanel != null) {
                    View scrollView = ticketActivity.contentPanel.findViewById(R.id.panel_reward_scroll);
                    // The instanceof test also rejects null and any view with this id that is not
                    // a ScrollView.
                    if (scrollView != null && scrollView instanceof ScrollView) {
                        ((ScrollView)scrollView).requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!ticketActivity.isTouchInside(ticketActivity.inputLocation)) {
                    v.clearFocus();
                }

                if (ticketActivity.contentPanel != null) {
                    View scrollView = ticketActivity.contentPanel.findViewById(R.id.panel_reward_scroll);
                    if (scrollView != null && scrollView instanceof ScrollView) {
                        ((ScrollView)scrollView).requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
