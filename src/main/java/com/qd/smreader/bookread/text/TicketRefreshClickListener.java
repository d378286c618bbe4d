/*
 * Click handler that hides the keyboard and finishes the activity through finishHandler code 2
 * after 200 ms; nothing is submitted.
 */
package com.qd.smreader.bookread.text;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class TicketRefreshClickListener implements View.OnClickListener {
    
    final TicketActivity ticketActivity;

    TicketRefreshClickListener(TicketActivity activity) {
        this.ticketActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        DisplayUtil.hideSoftInput(v);
        // If finishHandler is still null, only the keyboard is hidden.
        if (ticketActivity.finishHandler != null) {
            ticketActivity.finishHandler.sendEmptyMessageDelayed(2, 200L);
        }
    }
}
