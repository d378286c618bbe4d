/*
 * Opens the report dialog for one incoming message. It offers a single-choice list of report
 * reasons together with cancel and confirm buttons. The choice is kept in the adapter's shared
 * reportReason, which the confirm listener reads.
 */
package com.qd.smreader.chat;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.chat.model.ChatMessage;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;

final class ReportClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    private final ChatMessage message;

    ReportClickListener(ChatMessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        // Reset before the dialog opens so it matches the preselected item 0; otherwise a choice
        // left over from an earlier dialog would be sent if the user confirms without picking.
        this.adapter.reportReason = 0;
        CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(this.adapter.activity);
        customDialogBuilder.setTitle(R.string.chat_user_report);
        customDialogBuilder.setSingleChoiceItems(R.array.chat_user_report, 0, new ReportTypeClickListener(this));
        customDialogBuilder.setNegativeButton(R.string.cancel, new ReportCancelListener(this));
        customDialogBuilder.setPositiveButton(R.string.common_btn_confirm, new ReportConfirmListener(this, this.message));
        customDialogBuilder.setCancelable(true);
        customDialogBuilder.create().show();
    }
}
