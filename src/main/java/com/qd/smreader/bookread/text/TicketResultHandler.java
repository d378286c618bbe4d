/*
 * Shows the outcome of a ticket submission posted as code 0 or 1 by TicketActionCallback, after
 * hiding the waiting indicator for any code. On success it toasts the server text or a default,
 * hides the keyboard, sets RESULT_OK and finishes the activity 200 ms later through finishHandler.
 * On failure it only toasts, so the screen stays open for another try.
 */
package com.qd.smreader.bookread.text;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.util.DisplayUtil;

final class TicketResultHandler extends Handler {
    
    final TicketActivity ticketActivity;

    TicketResultHandler(TicketActivity activity) {
        this.ticketActivity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        ticketActivity.hideWaiting();
        switch (msg.what) {
            // 投票成功
            case 0:
                String successMessage = null;
                if (msg.obj != null) {
                    successMessage = (String)msg.obj;
                }

                // An empty or missing server message falls back to the built-in success string;
                // obj must be a String for the cast above.
                if (TextUtils.isEmpty(successMessage)) {
                    ToastUtil.showToast(R.string.ticket_successed, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showGravityToast(successMessage, Gravity.CENTER, Toast.LENGTH_SHORT);
                }

                DisplayUtil.hideSoftInput(ticketActivity.contentPanel);
                // The result is set before the delayed finish, so the calling activity receives
                // RESULT_OK.
                ticketActivity.setResult(Activity.RESULT_OK);

                ticketActivity.finishHandler.sendEmptyMessageDelayed(2, 200L);
                break;
            // 投票失败
            case 1:
                String failedMessage = null;
                if (msg.obj != null) {
                    failedMessage = (String)msg.obj;
                }

                // Code 1 with no obj, as sent on transport errors, shows the built-in failure
                // string.
                if (TextUtils.isEmpty(failedMessage)) {
                    ToastUtil.showToast(R.string.ticket_failed, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showGravityToast(failedMessage, Gravity.CENTER, Toast.LENGTH_SHORT);
                }
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
