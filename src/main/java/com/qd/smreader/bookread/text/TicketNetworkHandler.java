/*
 * Main-thread handler for the codes that TicketInfoLoader posts. It hides the waiting indicator
 * for every message, then shows the loaded ticket info on 0 or a network error toast on 1.
 */
package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreaderlib.util.Logger;

final class TicketNetworkHandler extends Handler {
    
    final TicketActivity ticketActivity;

    TicketNetworkHandler(TicketActivity activity) {
        this.ticketActivity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            ticketActivity.hideWaiting();
            switch (msg.what) {
                case 0:
                    ticketActivity.showTicketInfo();
                    break;
                case 1:
                    ToastUtil.showToast(R.string.network_error, Toast.LENGTH_SHORT);
                    break;
                default:
                    super.handleMessage(msg);
            }
        } catch (Exception e) {
            // Any exception, such as one raised while showing the info, is logged instead of
            // reaching the looper.
            Logger.warn(e);
        }
    }
}
