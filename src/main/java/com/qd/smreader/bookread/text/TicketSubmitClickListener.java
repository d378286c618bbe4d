/*
 * Submit button handler that ignores taps within 5 s of the last accepted tap and submits only
 * when the network is available.
 */
package com.qd.smreader.bookread.text;

import android.view.View;
import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.download.DownloadManager;

final class TicketSubmitClickListener implements View.OnClickListener {
    
    final TicketActivity ticketActivity;

    TicketSubmitClickListener(TicketActivity activity) {
        this.ticketActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Example: a tap at 10,000 ms is accepted, one at 13,000 is ignored and one at 15,000
        // passes. The time is recorded even when the network check fails, so a retry within 5 s is
        // ignored too.
        if (currentTime - ticketActivity.lastSubmitTime >= 5000L) {
            ticketActivity.lastSubmitTime = currentTime;
            if (DownloadManager.isNetworkAvailable()) {
                ticketActivity.submitTicket();
            } else {
                ToastUtil.showToast(R.string.common_message_netConnectFail, Toast.LENGTH_SHORT);
            }
        }
    }
}
