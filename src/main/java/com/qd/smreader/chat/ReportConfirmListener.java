/*
 * Sends a report when the report dialog is confirmed. It logs a statistics event for the chosen
 * reason, then passes the room id and type, the message's sender id and message id, and the reason
 * index to the socket client.
 */
package com.qd.smreader.chat;

import android.content.DialogInterface;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.chat.socket.SocketClient;
import com.qd.smreader.chat.model.ChatMessage;

final class ReportConfirmListener implements DialogInterface.OnClickListener {
    final ReportClickListener report;
    private final ChatMessage message;

    ReportConfirmListener(ReportClickListener report, ChatMessage message) {
        this.report = report;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        long senderId = this.message.getUserId();
        long messageId = this.message.getMessageId();
        // Each reason index from 0 to 3 is logged under event 30011 with its own label. Any other
        // index logs nothing, but the report below is still sent with it.
        switch (this.report.adapter.reportReason) {
            case 0:
                StatisticsHelper.onEvent(this.report.adapter.activity, 30011, "聊天室—举报—色情欺诈");
                break;
            case 1:
                StatisticsHelper.onEvent(this.report.adapter.activity, 30011, "聊天室—举报-垃圾广告");
                break;
            case 2:
                StatisticsHelper.onEvent(this.report.adapter.activity, 30011, "聊天室—举报-骚扰谩骂");
                break;
            case 3:
                StatisticsHelper.onEvent(this.report.adapter.activity, 30011, "聊天室—举报-政治敏感");
                break;
        }
        SocketClient.getInstance().sendExtendedCommand(this.report.adapter.roomId, this.report.adapter.roomType, senderId, messageId, this.report.adapter.reportReason);
    }
}
