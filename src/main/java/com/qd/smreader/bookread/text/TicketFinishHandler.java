/*
 * Handler that finishes the ticket activity on code 2, the code posted with a 200 ms delay after a
 * successful vote or a close tap; other codes go to the base Handler.
 */
package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Message;

final class TicketFinishHandler extends Handler {
    
    final TicketActivity ticketActivity;

    TicketFinishHandler(TicketActivity activity) {
        this.ticketActivity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                ticketActivity.finish();
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
