/*
 * Cancel button of the report dialog; it cancels the dialog without sending anything.
 */
package com.qd.smreader.chat;

import android.content.DialogInterface;

final class ReportCancelListener implements DialogInterface.OnClickListener {
    final ReportClickListener report;

    ReportCancelListener(ReportClickListener report) {
        this.report = report;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
