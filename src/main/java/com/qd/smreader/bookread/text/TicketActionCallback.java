/*
 * Handles the server reply to a ticket submission and reports it through the activity's
 * resultHandler. A resultState of 10000 sends code 0 with the server message when
 * isActionNewStatus is set, and code 1 otherwise; TicketResultHandler treats these codes as
 * success and failure. Other states only toast errMsg. On code 0 the reply is also broadcast
 * through ActionDispatcher under the ticket key.
 */
package com.qd.smreader.bookread.text;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.ActionDispatcher;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

final class TicketActionCallback implements ResultListener {
    
    final TicketActivity ticketActivity;

    TicketActionCallback(TicketActivity activity) {
        this.ticketActivity = activity;
    }

    @Override
    public final void onPulled(int requestId, Object result, RequestParams params) {
        NdActionData actionData = (NdActionData)result;

        // A null result produces neither a handler message nor a toast.
        if (actionData != null) {
            if (actionData.resultState == 10000) {
                if (actionData.isActionNewStatus) {
                    Message message = ticketActivity.resultHandler.obtainMessage(0,
                            actionData.message);
                    ticketActivity.resultHandler.sendMessage(message);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("action_data", actionData);
                    ActionDispatcher.getInstance().dispatch("ticket_callback", bundle);
                } else {
                    Message message = ticketActivity.resultHandler.obtainMessage(1,
                            actionData.message);
                    ticketActivity.resultHandler.sendMessage(message);
                }
            } else {
                ToastUtil.showGravityToast(actionData.errMsg, Gravity.CENTER, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public final void onError(int requestId, int status, RequestParams params) {
        // Transport failures send code 1 without obj; TicketResultHandler then falls back to its
        // built-in failure string.
        ticketActivity.resultHandler.sendEmptyMessage(1);
    }
}
